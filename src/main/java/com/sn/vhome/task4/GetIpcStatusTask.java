/*
 * Fetches the current status of one camera on a gateway and hands it to EventDispatcher. run calls
 * fetchStatus, which sends an IpcStatusRequest naming deviceDid to gatewayId + "/GW", waits once
 * for the reply and builds a DeviceStatus from the reply's entries. run then reports that status
 * with notifyDeviceStatus. On any failure it reports a text message with notifyDeviceStatusError
 * instead. session.stopKeepAlive runs in every case, after the keepAlive that fetchStatus calls
 * when a reply arrives.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.IpcEntry;
import com.sn.vhome.protocol.ni.IpcStatusRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.device.http.StatusKey;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class GetIpcStatusTask extends BaseTask {

	private static final String TAG = GetIpcStatusTask.class.getCanonicalName();
	private XmppManager session;
	private String gatewayId, userName, deviceDid;
	/**
	 * Written only by fetchStatus. It stays null if the reply has no IpcStatusRequest child or no
	 * entries, and run still calls notifyDeviceStatus with that null.
	 */
	private DeviceStatus deviceStatus;

	public GetIpcStatusTask(XmppManager session, String gatewayId, String userName, String deviceDid) {
		// The tag combines the class, gateway, user and device, so tasks for the same camera and
		// user get the same tag.
		this.tag = TextHelper.sha1Key(GetIpcStatusTask.class, gatewayId, userName, deviceDid);
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.gatewayId = gatewayId;
		this.userName = userName;
		this.deviceDid = deviceDid;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancellation uses the error event with a null message, the same call that carries
		// failure text.
		EventDispatcher.getInstance().notifyDeviceStatusError(userName, deviceDid, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetIPCStatusTask.run");

		NexucService service = session.getService();
		try {
			fetchStatus();
			EventDispatcher.getInstance().notifyDeviceStatus(userName, deviceDid, deviceStatus);

		} catch (am xmppError) {
			xmppError.printStackTrace();

			y error = xmppError.a();
			String errorMessage = service.getString(R.string.unknown_error);
			// Only the condition "recipient-unavailable" maps to the gateway's offline text; any
			// other condition, or a null from a(), goes through streamErrorMessage.
			if (error != null && error.a().equals("recipient-unavailable")) {
				errorMessage = session.getOfflineMessage(gatewayId);
			} else {
				errorMessage = service.streamErrorMessage(xmppError);
			}
			EventDispatcher.getInstance().notifyDeviceStatusError(userName, deviceDid, errorMessage);

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher.getInstance().notifyDeviceStatusError(userName, deviceDid, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher.getInstance().notifyDeviceStatusError(userName, deviceDid, service.getString(R.string.unknown_error));

		} finally {
			session.stopKeepAlive();
		}
	}

	private void fetchStatus() throws Exception {
		org.jivesoftware.smack.ak conn = session.getConnection();
		QueryIq iq = new QueryIq();
		iq.setType(g.a);
		iq.setFrom(conn.p());
		iq.setTo(gatewayId + "/GW");

		IpcStatusRequest status = new IpcStatusRequest();
		// The request names the camera by deviceDid under the StatusKey.niDid attribute.
		status.putAttribute(StatusKey.niDid.getKey(), deviceDid);
		iq.addChild(status);

		// The collector is obtained through conn.a(filter) before conn.a(iq) is called, so an
		// immediate reply is not lost; collector.a() follows the single wait either way.
		a_2 filter = new a_2(new e(iq.v()), new f(d.class));
		m collector = conn.a(filter);
		conn.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();

		// No reply within the wait becomes an am and is reported through the error branch in run.
		if (response == null) {
			throw new am("No response from the roster.");
		} else {
			// Keep connection session live
			session.keepAlive();
		}

		/*
		 * Check response type
		 */
		if (response.t() == g.d) {
			// A reply whose t() equals g.d is rethrown as an am carrying response.y().
			throw new am(response.y());
		}

		/*
		 * Check response value
		 */
		if (response instanceof QueryIq) {
			QueryIq result = (QueryIq) response;
			for (XmlElement xmlChild : result.getChildren()) {
				if (xmlChild instanceof IpcStatusRequest) {
					IpcStatusRequest childResponse = (IpcStatusRequest) xmlChild;
					// A new DeviceStatus is built for each entry and overwrites the field, so with
					// several entries only the last one is reported. For example, entries for two
					// ids leave deviceStatus holding the second.
					for (IpcEntry entry : childResponse.getEntries()) {
						deviceStatus = new DeviceStatus();
						deviceStatus.setDeviceId(entry.getAttribute(StatusKey.niDid.getKey()));
						deviceStatus.setIndexFromText(entry.getAttribute(StatusKey.niConnUserNum.getKey()));
						deviceStatus.setRecordStateFromText(entry.getAttribute(StatusKey.niRecord.getKey()));
						deviceStatus.setFlagFromText(entry.getAttribute(StatusKey.niAlarm.getKey()));
						deviceStatus.setDefenceFromText(entry.getAttribute(StatusKey.niDefence.getKey()));
						deviceStatus.setAutoModeFromText(entry.getAttribute(StatusKey.niAuto.getKey()));
						deviceStatus.setName(entry.getAttribute(DeviceInfoKey.niHardwareVersion.getKey()));
						deviceStatus.setImagePath(entry.getAttribute(DeviceInfoKey.niSoftwareVersion.getKey()));
						deviceStatus.setHasNewFromText(entry.getAttribute(DeviceInfoKey.niHasNewVersion.getKey()));
						deviceStatus.setShareKey(entry.getAttribute(DeviceInfoKey.niNewVersion.getKey()));
						deviceStatus.setFirmware(entry.getAttribute(DeviceInfoKey.niNewdescription.getKey()));
						deviceStatus.setStateFromText(entry.getAttribute(DeviceInfoKey.niState.getKey()));
						deviceStatus.setShareFromText(entry.getAttribute(DeviceInfoKey.niShared.getKey()));
					}
				}
			}
		} else {
			// A reply that is not a QueryIq ends in a plain Exception, which run reports as
			// unknown_error.
			throw new Exception("Unknow response from the server.");
		}
	}

}
