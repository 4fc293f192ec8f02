/*
 * Asks a node's gateway to execute one strategy. sendExecuteStrategy() sends a QueryIq to nodeId +
 * "/GW" carrying a SwSceneRequest whose single SceneItem holds the strategy id and swStrategyExe
 * set to "1", then waits for the reply. run() notifies notifyStrategyEdit and notifyDeviceEvent on
 * success, and notifyDeviceLogTag with a message on failure. cancel() sends notifyDeviceLogTag
 * with nulls.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.model.ne500.Ne500Defines;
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

/**
 * 点击策略
 * 
 */
public class ClickStrategyTask extends BaseTask {

	private static final String TAG = ClickStrategyTask.class.getCanonicalName();
	private XmppManager connection;
	private String nodeId;
	private String strategyId;
	private String deviceId;

	public ClickStrategyTask(XmppManager connection, String nodeId, String deviceId, String strategyId) {
		// The tag hashes node, device and strategy id, and the task is marked replaceable, so
		// repeated clicks on the same strategy produce tasks that share one tag.
		tag = TextHelper.sha1Key(ClickStrategyTask.class, nodeId, deviceId, strategyId);
		setReplaceable(true);
		setPriority(TaskGroup.common);

		this.connection = connection;
		this.strategyId = strategyId;
		this.nodeId = nodeId;
		this.deviceId = deviceId;
	}

	private void sendExecuteStrategy() throws am {
		ak xmppConnection = connection.getConnection();
		QueryIq queryIq = new QueryIq();
		queryIq.a(g.b);
		queryIq.n(xmppConnection.p());
		queryIq.m(nodeId + "/GW");
		// Unlike the add request, no op or mode is set here, and the wrapper is a QueryIq rather
		// than a QueryOpIq.
		SwSceneRequest req = new SwSceneRequest();
		SceneItem item = new SceneItem();
		item.putAttribute(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
		item.putAttribute(Ne500Defines.StrategyT.swStrategyExe.getKey(), "1");
		req.addItem(item);
		queryIq.addChild(req);

		// The collector is registered from queryIq.v() before the request is sent on the next
		// line.
		m collector = xmppConnection.a(new a_2(new e(queryIq.v()), new f(d.class)));

		xmppConnection.a(queryIq);

		d result = (d) collector.a(aj.b());

		collector.a();
		// keepAlive() is reached only once a non-null result has come back. An error result then
		// still raises am with result.y().
		if (result == null)
			throw new am("No response from the roster.");
		connection.keepAlive();
		if (result.t() == g.d) {
			throw new am(result.y());
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		EventDispatcher3.getInstance().notifyDeviceLogTag(nodeId, deviceId, null, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "ClickStrategyInfoTask.run");
		NexucService service = connection.getService();
		String msg;
		try {
			sendExecuteStrategy();
			// fire notification of updating model
			EventDispatcher3.getInstance().notifyStrategyEdit(nodeId, deviceId, strategyId);
			EventDispatcher3.getInstance().notifyDeviceEvent(nodeId, deviceId, strategyId);

		} catch (am xmppEx) {
			xmppEx.printStackTrace();
			xmppEx.a();
			msg = service.getString(R.string.unknown_error);

			msg = service.streamErrorMessage(xmppEx);

			// Failures report the strategy id together with the message, while cancel() reports
			// nulls for both.
			EventDispatcher3.getInstance().notifyDeviceLogTag(nodeId, deviceId, strategyId, msg);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher3.getInstance().notifyDeviceLogTag(nodeId, deviceId, strategyId, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher3.getInstance().notifyDeviceLogTag(nodeId, deviceId, strategyId, service.getString(R.string.unknown_error));
		}
		finally {
			// stopKeepAlive() runs on every path, even when no reply arrived and keepAlive() was
			// never called.
			connection.stopKeepAlive();
		}
	}
}
