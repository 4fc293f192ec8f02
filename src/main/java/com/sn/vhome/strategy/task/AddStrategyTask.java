/*
 * Adds a strategy on a node's gateway. run() fills in the node id, the device id and, if it is
 * missing, a strategy id on the supplied StrategyInfoRecord. sendAddStrategy() then builds a
 * QueryOpIq holding one SwSceneRequest with op add, mode yes and one SceneItem of attributes,
 * sends it to nodeId + "/GW" and waits for the reply. On success EventDispatcher3 is notified
 * twice with the record. Every failure and cancel() report through notifyStrategyInfoWithTag
 * instead.
 */
package com.sn.vhome.strategy.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.protocol.sw.Toggle;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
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
import org.json.JSONException;

/**
 * 添加策略
 * 
 */
public class AddStrategyTask extends BaseTask {

	private static final String TAG = AddStrategyTask.class.getCanonicalName();
	private XmppManager connection;
	private String nodeId;
	private String deviceId;
	/**
	 * run() mutates this record in place (nid, did, possibly strategyId), so the caller's object
	 * carries those values afterwards.
	 */
	private StrategyInfoRecord strategyInfo = null;

	public AddStrategyTask(XmppManager connection, String nodeId, String deviceId, StrategyInfoRecord strategyInfo) {
		// The tag hashes the class, node, device and name. A null name is hashed as the text
		// "null", so it gets the same tag as a name that is literally "null" on the same node and
		// device.
		tag = TextHelper.sha1Key(AddStrategyTask.class, nodeId, deviceId, strategyInfo.getName() == null ? "null" : strategyInfo.getName());
		setPriority(TaskGroup.common);

		this.connection = connection;
		this.nodeId = nodeId;
		this.deviceId = deviceId;
		this.strategyInfo = strategyInfo;
	}

	private void sendAddStrategy() throws am, JSONException {
		ak xmppConnection = connection.getConnection();

		QueryOpIq queryOpIq = new QueryOpIq();
		queryOpIq.a(g.b);
		queryOpIq.n(xmppConnection.p());
		queryOpIq.m(nodeId + "/GW");
		SwSceneRequest req = new SwSceneRequest();
		req.setOp(OperationType.add);
		req.setMode(Toggle.yes);
		SceneItem item = new SceneItem();
		String strategyId = strategyInfo.getStrategyId();
		String name = strategyInfo.getName();
		String description = "";
		String expression = strategyInfo.getExpression();
		String subDeviceIds = strategyInfo.getSubDevicesStr();
		String enableStr = strategyInfo.isEnable() ? "1" : "0";
		String strategyType = strategyInfo.getStrategyType();
		StrategyRecord.PrivateData privateData = strategyInfo.getPrivateData();
		item.putAttribute(Ne500Defines.StrategyT.swStrategyID.getKey(), strategyId);
		item.putAttribute(Ne500Defines.StrategyT.swEnable.getKey(), enableStr);
		// Optional attributes are put only when non-null, so absent fields are left out of the
		// item rather than sent empty. Strategy id and enable ("1" or "0") are always put.
		if (strategyType != null) {
			item.putAttribute(Ne500Defines.StrategyT.swStrategyType.getKey(), strategyType);
		}
		if (name != null) {
			item.putAttribute(Ne500Defines.StrategyT.swStrageyName.getKey(), org.jivesoftware.smack.g.a_2.a(name.getBytes()));
		}
		if (description != null) {
			item.putAttribute(Ne500Defines.StrategyT.swDescription.getKey(), org.jivesoftware.smack.g.a_2.a(description.getBytes()));
		}
		if (subDeviceIds != null) {
			// Sub-devices, private data and expression are Base64 encoded with NO_WRAP, which
			// gives one line without line breaks, from their default-charset bytes. Name and
			// description use a different encoder.
			item.putAttribute(Ne500Defines.StrategyT.swSubDevices.getKey(), new String(Base64.encode(subDeviceIds.getBytes(), Base64.NO_WRAP)));
		}
		if (privateData != null) {
			item.putAttribute(Ne500Defines.StrategyT.swPrivate.getKey(), new String(Base64.encode(privateData.getJsonData().getBytes(), Base64.NO_WRAP)));
		}
		if (expression != null) {
			item.putAttribute(Ne500Defines.StrategyT.swExpression.getKey(), new String(Base64.encode(expression.getBytes(), Base64.NO_WRAP)));
		}

		req.addItem(item);

		queryOpIq.addChild(req);

		// The collector is built from queryOpIq.v() before the request is sent on the next step,
		// so it is in place before sending.
		m collector = xmppConnection.a(new a_2(new e(queryOpIq.v()), new f(d.class)));

		xmppConnection.a(queryOpIq);

		d result = (d) collector.a(aj.b());

		collector.a();
		// A null result raises am before keepAlive() is reached. A result whose t() equals g.d
		// raises am carrying result.y().
		if (result == null)
			throw new org.jivesoftware.smack.am("No response from the roster.");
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

		EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nodeId, deviceId, null, null);
	}

	@Override
	public void run() {
		strategyInfo.setNid(nodeId);
		strategyInfo.setDid(deviceId);
		// create strategyId
		if (strategyInfo.getStrategyId() == null) {
			// A missing id is made from the current time in milliseconds, for example
			// 1234567890123 becomes "1234567890123". An id that is already set is kept.
			strategyInfo.setStrategyId(String.valueOf(System.currentTimeMillis()));
		}
		Logger.debug(TAG, "AddStrategyInfoTask.run");
		NexucService service = connection.getService();
		String msg = null;
		try {

			sendAddStrategy();
			// fire notification of updating model

			EventDispatcher3.getInstance().notifyStrategyInfo(nodeId, deviceId, strategyInfo);
			EventDispatcher3.getInstance().notifyStrategyInfoOnly(nodeId, deviceId, strategyInfo);
		} catch (am xmppEx) {
			xmppEx.printStackTrace();
			xmppEx.a();
			msg = service.getString(R.string.unknown_error);

			msg = service.streamErrorMessage(xmppEx);

			// The failed record goes out with its message through the same call that cancel()
			// makes with nulls.
			EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nodeId, deviceId, strategyInfo, msg);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nodeId, deviceId, strategyInfo, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			// The JSONException declared by sendAddStrategy is neither am nor
			// IllegalStateException, so it reaches this branch and reports unknown_error.
			ex.printStackTrace();
			EventDispatcher3.getInstance().notifyStrategyInfoWithTag(nodeId, deviceId, strategyInfo, service.getString(R.string.unknown_error));
		} finally {
			// Runs on success and on every failure, including when sendAddStrategy threw before
			// keepAlive() was called.
			connection.stopKeepAlive();
		}
	}
}
