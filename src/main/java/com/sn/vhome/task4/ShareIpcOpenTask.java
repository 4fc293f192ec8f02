/*
 * Opens sharing for the devices in a DeviceInfo3 list by sending them as an OpenRequest SET, then
 * reports the result through EventDispatcher. Identifying fields copied from the first list entry
 * in the constructor key the tag and fill every callback. openShareIpc succeeds when a non-error
 * reply with the request's packet ID arrives in time, and it does not read the reply's content.
 * Keep-alive starts once a reply arrives and is stopped in run's finally block on every exit path.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.OpenRequest;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 打开IPC共享
 */
public class ShareIpcOpenTask extends BaseTask {

	private static final String TAG = ShareIpcOpenTask.class.getCanonicalName();

	private XmppManager xmppManager;

	String nid = null;
	String deviceId = null;
	String subDid = null;
	String name = null;
	private List<DeviceInfo3> deviceInfos = null;

	/**
	 * The list must not be empty, since its first entry is read here. The tag combines nid, device
	 * id and sub-device id, so two open tasks for the same device share a tag; the task is
	 * replaceable with mutual priority.
	 */
	public ShareIpcOpenTask(XmppManager xmppManager,
			List<DeviceInfo3> deviceInfos) {
		this.xmppManager = xmppManager;
		this.deviceInfos = deviceInfos;
		nid = this.deviceInfos.get(0).getNid();
		deviceId = this.deviceInfos.get(0).getDeviceId();
		subDid = this.deviceInfos.get(0).getSubDid();
		name = this.deviceInfos.get(0).getName();
		tag = TextHelper.sha1Key(ShareIpcOpenTask.class, nid, deviceId, subDid);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
	}

	private void openShareIpc() throws XMPPException {
		ak connection = xmppManager.getConnection();
		OpenRequest request = new OpenRequest();
		request.setItems(deviceInfos);
		request.setType(IQ.Type.SET);
		// The collector accepts only IQ packets that carry this request's packet ID, so unrelated
		// replies are not taken as the answer.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));
		connection.a(request);
		IQ response = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		collector.cancel();
		// A null reply means the reply timeout passed; the collector was cancelled first, so it
		// stops queuing either way.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		xmppManager.keepAlive();
		// If the server replied with an error.
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		// Cancellation reports failure with a null error text through the same callback as a
		// failed open.
		super.cancel();
		EventDispatcher.getInstance().onShareIpcOpenFailed(nid, deviceId,
				subDid, name, null);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "ShareIPCOpenTask.run");

		NexucService service = xmppManager.getService();
		String errorText;

		try {
			// On success the callback receives the first entry of the list.
			openShareIpc();
			// Task succeeded!
			EventDispatcher.getInstance().onShareIpcOpened(nid, deviceId,
					subDid, deviceInfos.get(0));
		} catch (XMPPException xe) {
			xe.printStackTrace();
			errorText = null;
			XMPPError xmppError = xe.getXMPPError();
			String unknownError = service
					.getString(R.string.unknown_error);

			// recipient-unavailable maps to the offline message for nid, not-acceptable to the
			// ipc_opend string, and other XMPP errors to the service's stream error text.
			if (xmppError != null
					&& xmppError.getCondition().equals("recipient-unavailable")) {
				errorText = xmppManager.getOfflineMessage(nid);
			} else if (xmppError != null
					&& xmppError.getCondition().equals("not-acceptable")) {
				errorText = service.getString(R.string.ipc_opend);
			} else {
				errorText = service.streamErrorMessage(xe);
			}

			// Task failed!
			EventDispatcher.getInstance().onShareIpcOpenFailed(nid, deviceId,
					subDid, name, errorText);
		} catch (IllegalStateException e) {
			// IllegalStateException is caught before the generic handler, so it gets the
			// illegal_state text instead of unknown_error.
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().onShareIpcOpenFailed(nid, deviceId,
					subDid, name, service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().onShareIpcOpenFailed(nid, deviceId,
					subDid, name,
					service.getString(R.string.unknown_error));
		} finally {
			xmppManager.stopKeepAlive();
		}
	}
}
