/*
 * Removes a sub-device from a node's gateway. sendDelSubDevice() sends a QueryOpIq to nodeId +
 * "/GW" with op del and one SubDevItem identified by sub-device id and/or code, then waits for the
 * reply. run() then notifies notifySubDeviceRemoved and notifyDeviceEvent, or on failure
 * notifyDeviceEventTag with an error message. cancel() sends notifyDeviceEventTag with a null
 * message.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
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
 * 删除子设备
 * 
 */
public class DelSubDeviceTask extends BaseTask {

	private static final String TAG = DelSubDeviceTask.class.getCanonicalName();
	private XmppManager connection;
	private String nodeId;
	private String deviceId;
	private String subDeviceId;
	private String subDeviceCode;
	/**
	 * The dispatcher and the service are captured once in the constructor. The add, click and
	 * private-data tasks fetch the service inside run() instead.
	 */
	private EventDispatcher3 manager;
	private NexucService service;

	public DelSubDeviceTask(XmppManager connection, String nodeId, String deviceId, String subDeviceId, String subDeviceCode) {
		// The tag leaves out subDeviceCode, so two deletes for the same sub-device id with
		// different codes share a tag.
		tag = TextHelper.sha1Key(DelSubDeviceTask.class, nodeId, deviceId, subDeviceId);
		// Priority is TaskGroup.mutual here, while the add, click and private-data tasks use
		// TaskGroup.common.
		setPriority(TaskGroup.mutual);

		this.connection = connection;
		this.nodeId = nodeId;
		this.deviceId = deviceId;
		this.subDeviceId = subDeviceId;
		this.subDeviceCode = subDeviceCode;
		this.manager = EventDispatcher3.getInstance();
		this.service = connection.getService();
	}

	private void sendDelSubDevice() throws am {
		ak xmppConnection = connection.getConnection();
		QueryOpIq queryOpIq = new QueryOpIq();
		SubDevRequest req = new SubDevRequest();
		req.setOp(OperationType.del);
		SubDevItem item = new SubDevItem();
		// Id and code are each optional. With both null the item is sent with no attributes.
		if (subDeviceId != null) {
			item.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), subDeviceId);
		}
		if (subDeviceCode != null) {
			item.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), subDeviceCode);
		}
		req.addItem(item);

		queryOpIq.addChild(req);
		queryOpIq.a(g.b);
		queryOpIq.m(nodeId + "/GW");
		queryOpIq.n(xmppConnection.p());
		// The collector is registered from queryOpIq.v() before the request goes out on the next
		// line.
		m collector = xmppConnection.a(new a_2(new e(queryOpIq.v()), new f(d.class)));
		xmppConnection.a(queryOpIq);
		d result = (d) collector.a(aj.b());

		collector.a();
		if (result == null) {
			throw new am("No response from the roster.");
		}
		// keepAlive() runs only after a non-null reply. An error reply still raises am with
		// result.y().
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
		manager.notifyDeviceEventTag(nodeId, deviceId, subDeviceId, null);
	}

	@Override
	public void run() {
		String msg = null;
		try {
			Logger.debug(TAG, "DelSubDeviceTask.run");

			sendDelSubDevice();
			// fire notification of updating model

			manager.notifySubDeviceRemoved(nodeId, deviceId, subDeviceId);
			manager.notifyDeviceEvent(nodeId, deviceId, subDeviceId);
		} catch (am xmppEx) {
			xmppEx.printStackTrace();
			// The message comes straight from streamErrorMessage, with no default string assigned
			// first.
			msg = service.streamErrorMessage(xmppEx);
			manager.notifyDeviceEventTag(nodeId, deviceId, subDeviceId, msg);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			manager.notifyDeviceEventTag(nodeId, deviceId, subDeviceId, service.getString(R.string.illegal_state));
		} catch (Exception ex) {
			ex.printStackTrace();
			manager.notifyDeviceEventTag(nodeId, deviceId, subDeviceId, service.getString(R.string.unknown_error));
		} finally {
			// Runs on every path, including a missing reply where keepAlive() was never called.
			connection.stopKeepAlive();
		}
	}
}
