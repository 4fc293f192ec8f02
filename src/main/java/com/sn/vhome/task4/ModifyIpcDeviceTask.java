/*
 * Sends the gateway at nid + "/GW" a request that pairs the camera's ipcDid with a new deviceName,
 * then reports the outcome through EventDispatcher. modifyIpcDevice builds the request and sends
 * it. It waits for the matching reply and throws am when no reply comes or when the reply's t() is
 * g.d. run then calls onIpcDeviceModified on success, or turns each kind of exception into an
 * error text for onIpcDeviceModifyFailed. keepAlive starts once a reply arrives, and stopKeepAlive
 * runs in run's finally block.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.protocol.ni.NiOdltRequest;
import com.sn.vhome.protocol.ni.ParamSet;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;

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

public class ModifyIpcDeviceTask extends BaseTask {
	private static final String TAG = ModifyIpcDeviceTask.class
			.getCanonicalName();

	private XmppManager connection;
	private String nid;
	private String ipcNid;
	private String ipcDid;
	private String deviceName;

	public ModifyIpcDeviceTask(XmppManager connection, String nid, String ipcNid, String ipcDid,
			String deviceName) {
		// The tag hashes the class with nid, ipcNid and ipcDid, so two modify tasks for the same
		// camera on the same gateway get equal tags; deviceName plays no part in it.
		this.tag = TextHelper.sha1Key(ModifyIpcDeviceTask.class, nid, ipcNid, ipcDid);
		super.setPriority(TaskGroup.mutual);
		super.setReplaceable(true);
		this.connection = connection;
		this.nid = nid;
		this.deviceName = deviceName;
		this.ipcNid = ipcNid;
		this.ipcDid = ipcDid;
	}

	private void modifyIpcDevice() throws am {
		ak xmppConnection = connection.getConnection();
		QueryIq queryIq = new QueryIq();
		queryIq.a(g.b);
		queryIq.n(xmppConnection.p());
		queryIq.m(nid + "/GW");
		NiOdltRequest request = new NiOdltRequest();
		ParamSet item = new ParamSet();
		item.putAttribute(DeviceInfoKey.niDid.getKey(), ipcDid);
		item.putAttribute(DeviceInfoKey.niName.getKey(), deviceName);
		request.addItem(item);
		queryIq.addChild(request);
		// collects the reply carrying this request's packet id
		m collector = xmppConnection.a(new a_2(new e(queryIq.v()),
				new f(d.class)));
		// The collector is created before the request goes out, so a reply that comes back at once
		// still has a listener waiting for it.
		xmppConnection.a(queryIq);
		d response = (d) collector.a(aj.b());
		collector.a();
		// A null result from the wait means no matching reply came back; it is raised as am so
		// that run handles it on the same path as an error reply.
		if (response == null) {
			throw new am("No response from the roster.");
		}
		connection.keepAlive();
		if (response.t() == g.d) {
			throw new am(response.y());
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// After the base cancel, listeners still get a failure callback with a null message, so
		// whoever waits on this camera gets an outcome.
		EventDispatcher.getInstance().onIpcDeviceModifyFailed(ipcNid, ipcDid, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "ModifyIPCDeviceTask.run");
		NexucService service = connection.getService();
		try {
			modifyIpcDevice();
			EventDispatcher.getInstance().onIpcDeviceModified(ipcNid, ipcDid, deviceName);
		} catch (am e) {
			e.printStackTrace();
			y error = e.a();
			String errorMsg;
			service.getString(R.string.unknown_error);
			// Only the "recipient-unavailable" condition gets the gateway's offline text; an am
			// without a y, or with any other condition, falls through to streamErrorMessage.
			if (error != null
					&& error.a().equals("recipient-unavailable")) {
				errorMsg = connection.getOfflineMessage(nid);
			} else {
				errorMsg = service.streamErrorMessage(e);
			}
			EventDispatcher.getInstance().onIpcDeviceModifyFailed(ipcNid, ipcDid, errorMsg);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onIpcDeviceModifyFailed(ipcNid, ipcDid,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onIpcDeviceModifyFailed(ipcNid, ipcDid,
					service.getString(R.string.unknown_error));
		} finally {
			// This also runs when no reply arrived, so stopKeepAlive can be called without a
			// matching keepAlive.
			connection.stopKeepAlive();
		}
	}
}
