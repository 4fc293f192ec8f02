/*
 * Asks the gateway at nid + "/GW" to delete one camera entry and reports the result through
 * EventDispatcher. removeIpcDevice wraps an NiOdltRequest in a QueryOpIq; the request is marked
 * OperationType.del and carries only ipcDid. It sends this and waits for the reply matched to it,
 * raising am when no reply comes or when the reply's t() is g.d. run maps success to
 * onIpcDeviceRemoved and each kind of failure to an error text for onIpcDeviceRemoveFailed. It
 * calls stopKeepAlive on every path.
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
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;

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

public class RemoveIpcDeviceTask extends BaseTask {
	private static final String TAG = RemoveIpcDeviceTask.class
			.getCanonicalName();

	private XmppManager connection;
	private String nid;
	private String ipcNid;
	private String ipcDid;

	public RemoveIpcDeviceTask(XmppManager connection, String nid,
			String ipcNid, String ipcDid) {
		// Same key shape as the modify task, class plus nid, ipcNid and ipcDid, so a remove and a
		// modify for one camera still get different tags.
		this.tag = TextHelper.sha1Key(RemoveIpcDeviceTask.class,
				nid, ipcNid, ipcDid);
		super.setPriority(TaskGroup.mutual);
		super.setReplaceable(true);
		this.connection = connection;
		this.nid = nid;
		this.ipcNid = ipcNid;
		this.ipcDid = ipcDid;
	}

	private void removeIpcDevice() throws am {
		ak xmppConnection = connection.getConnection();
		QueryOpIq queryOpIq = new QueryOpIq();
		queryOpIq.a(g.b);
		queryOpIq.n(xmppConnection.p());
		queryOpIq.m(nid + "/GW");
		NiOdltRequest request = new NiOdltRequest();
		// The op marks this request as a delete; unlike the modify request, the ParamSet names the
		// camera by niDid only, with no name.
		request.setOp(OperationType.del);
		ParamSet item = new ParamSet();
		item.putAttribute(DeviceInfoKey.niDid.getKey(), ipcDid);
		request.addItem(item);
		queryOpIq.addChild(request);
		// collects the reply carrying this request's packet id
		m collector = xmppConnection.a(new a_2(new e(queryOpIq.v()),
				new f(d.class)));
		// The collector above is registered before this send, so a fast reply is not lost.
		xmppConnection.a(queryOpIq);
		d response = (d) collector.a(aj.b());
		collector.a();
		// No matching reply within the wait is raised as am, so run reports it through the same
		// branch as an error reply.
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
		// Cancelling still reports a failure, with no message, and carries the same three ids as a
		// real failure.
		EventDispatcher.getInstance().onIpcDeviceRemoveFailed(nid, ipcNid, ipcDid, (String) null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "RemoveIPCDeviceTask.run");
		NexucService service = connection.getService();
		try {
			removeIpcDevice();
			EventDispatcher.getInstance().onIpcDeviceRemoved(nid, ipcNid, ipcDid);
		} catch (am e) {
			e.printStackTrace();
			y error = e.a();
			String errorMsg;
			service.getString(R.string.unknown_error);
			if (error != null
					&& error.a().equals("recipient-unavailable")) {
				errorMsg = connection.getOfflineMessage(nid);
			} else if (error != null
					&& error.a().equals("not-acceptable")) {
				errorMsg = service
						.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMsg = service.streamErrorMessage(e);
			}
			EventDispatcher.getInstance().onIpcDeviceRemoveFailed(nid, ipcNid, ipcDid, errorMsg);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onIpcDeviceRemoveFailed(nid, ipcNid, ipcDid,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().onIpcDeviceRemoveFailed(nid, ipcNid, ipcDid,
					service.getString(R.string.unknown_error));
		} finally {
			// This runs after success and after every failure, including a missing reply where
			// keepAlive was never reached.
			connection.stopKeepAlive();
		}
	}
}
