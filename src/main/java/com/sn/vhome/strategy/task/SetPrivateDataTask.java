/*
 * Deletes a strategy's private-data entry. sendDelete() sends a PrivDataIq with action Del, object
 * key StrategyDataRecord.getObjKey(strategyId) and the connection's full JID as both unid and
 * attr, then waits for the reply. run() notifies notifyTripleText on success, or
 * notifyStrategyResultText with a message on failure. cancel() sends notifyGroupStateTag with
 * empty strings.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivDataAction;
import com.sn.vhome.iq.PrivDataIq;
import com.sn.vhome.model.ne500.StrategyDataRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

/**
 * 设置</br>
 * 
 */
public class SetPrivateDataTask extends BaseTask {

	private static final String TAG = SetPrivateDataTask.class.getCanonicalName();
	private XmppManager connection;
	private String nodeId;
	private String deviceId;
	private String strategyId;

	public SetPrivateDataTask(XmppManager connection, String nodeId, String deviceId, String strategyId) {
		// The tag uses the node id and the strategy id. Together with setReplaceable, only pending
		// tasks for the same strategy on the same node share a tag.
		tag = TextHelper.sha1Key(SetPrivateDataTask.class, nodeId + "_" + strategyId);
		setReplaceable(true);
		setPriority(TaskGroup.common);

		this.connection = connection;
		this.nodeId = nodeId;
		this.deviceId = deviceId;
		this.strategyId = strategyId;
	}

	private void sendDelete() throws am {
		ak xmppConnection = connection.getConnection();
		// Unlike the scene tasks, no "/GW" destination is set on this request. Only the fields
		// below are filled.
		PrivDataIq req = new PrivDataIq();

		req.a(g.b);
		req.setUnid(connection.getFullJid());
		req.setDnid("0");
		req.setResid("1");
		req.setObj(StrategyDataRecord.getObjKey(strategyId));
		req.setAction(PrivDataAction.Del);
		req.setAttr(connection.getFullJid());
		req.setOtime("0");
		req.setFuzzy("1");

		// The collector is built from req.v() before the request is sent, so it is in place before
		// sending.
		m collector = xmppConnection.a(new a_2(new e(req.v()), new f(d.class)));

		xmppConnection.a(req);

		d result = (d) collector.a(aj.b());

		collector.a();
		if (result == null)
			throw new am("No response from the server.");
		// Success depends only on a non-null result whose t() is not g.d.
		connection.keepAlive();
		if (result.t() == g.d) {
			throw new am(result.y());
		}
		else {
			if (result instanceof PrivDataIq) {
				PrivDataIq res = (PrivDataIq) result;

			}
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// cancel() reports through notifyGroupStateTag with empty strings, not through the
		// strategy result calls used by run().
		EventDispatcher3.getInstance().notifyGroupStateTag(nodeId, deviceId, "", "");
	}

	@Override
	public void run() {

		Logger.debug(TAG, "SetPrivateDataTask");
		NexucService service = connection.getService();
		String msg;
		try {
			sendDelete();
			// deviceId is used only in notifications. It is not part of the request or of the tag.
			EventDispatcher3.getInstance().notifyTripleText(nodeId, deviceId, strategyId);
		} catch (am xmppEx) {
			xmppEx.printStackTrace();
			y condition = xmppEx.a();
			msg = service.getString(R.string.unknown_error);
			// A condition text of "not-acceptable" selects resetpsw_input_error. Any other or
			// missing condition falls back to streamErrorMessage(xmppEx), so the unknown_error
			// default assigned just above is always replaced.
			if (condition != null && condition.a() != null && condition.a().equals("not-acceptable")) {
				msg = service.getString(R.string.resetpsw_input_error);
			}
			else {
				msg = service.streamErrorMessage(xmppEx);
			}
			EventDispatcher3.getInstance().notifyStrategyResultText(nodeId, deviceId, strategyId, msg);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher3.getInstance().notifyStrategyResultText(nodeId, deviceId, strategyId, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher3.getInstance().notifyStrategyResultText(nodeId, deviceId, strategyId, service.getString(R.string.illegal_state));
		}
		finally {
			// stopKeepAlive() runs on success and on each failure branch.
			connection.stopKeepAlive();
		}
	}

}
