/*
 * Fetches shared-IPC information for one device of a gateway and user with a MyRequest GET and
 * reports it through EventDispatcher. fetchShareInfo sends the request, waits for the matching IQ
 * reply, keeps the first returned DeviceInfo3 in shareInfo and extends its nid with the service
 * name from the preferences. run then passes shareInfo to notifyDeviceInfo3C. Failures go to
 * notifyTextQuadM with an error text, except item-not-found, which goes to notifyTextThirdU;
 * keep-alive is stopped in run's finally block.
 */
package com.sn.vhome.task4;

import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.MyRequest;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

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
 * 获取共享IPC信息任务
 */
public class ShareIpcInfoTask extends BaseTask {
	private static final String TAG = ShareIpcInfoTask.class.getCanonicalName();

	private String gatewayId;
	private String deviceId;
	private String userName = null;
	private XmppManager xmppManager;

	/**
	 * fetchShareInfo writes this field, and run reads it only after fetchShareInfo returns
	 * normally.
	 */
	private DeviceInfo3 shareInfo = null;

	public ShareIpcInfoTask(XmppManager xmppManager, String gatewayId,
			String userName, String deviceId) {
		tag = TextHelper.sha1Key(ShareIpcOpenTask.class, gatewayId, userName,
				deviceId);
		this.xmppManager = xmppManager;
		this.gatewayId = gatewayId;
		this.userName = userName;
		this.deviceId = deviceId;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		// Cancellation reports through notifyTextQuadM with a null text, the same callback used
		// for failures.
		super.cancel();
		EventDispatcher.getInstance().notifyTextQuadM(gatewayId, userName,
				deviceId, null);
	}

	private void fetchShareInfo() throws XMPPException {

		ak connection = xmppManager.getConnection();
		// The preferences are read before sending because the reply's nid is suffixed with a value
		// from them.
		SharedPreferences prefs = xmppManager.getService().getPreferences();
		// Create a new request and fill it with the data provided
		MyRequest request = new MyRequest();
		request.setType(IQ.Type.GET);

		request.setNodeId(gatewayId);
		// The user name goes into the request's sub-device id field.
		request.setSubDeviceId(userName);
		request.setDeviceId(deviceId);

		// The collector accepts only IQ packets carrying this request's packet ID, and nextResult
		// below returns null if none arrives within the reply timeout.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));

		connection.a(request);

		// Wait up to a certain number of seconds for a response from the server.
		IQ response = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		collector.cancel();

		if (response == null) {
			throw new XMPPException("No response from the server.");
		}

		xmppManager.keepAlive();

		// If the server replied with an error.
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		// 应答
		if (response instanceof MyRequest) {
			MyRequest mrRequest = (MyRequest) response;
			// Only the first item is kept. An empty list throws IndexOutOfBoundsException, which
			// run's generic handler reports as unknown_error.
			shareInfo = mrRequest.getItems().get(0);
			// A nid of "abc" with the service name "example" becomes "abc@example". If the
			// preference is absent, getString returns null and the text null is appended.
			if (shareInfo.getNid() != null)
				shareInfo.setNid(shareInfo.getNid() + "@"
						+ prefs.getString("XMPP_SERVICE_NAME", null));
		} else {
			throw new XMPPException("Unknown Response");
		}
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "ShareIPCGetInformationTask.run");

		NexucService service = xmppManager.getService();

		try {
			fetchShareInfo();

			// Task succeeded!
			EventDispatcher.getInstance().notifyDeviceInfo3C(gatewayId, userName,
					deviceId, shareInfo);
		} catch (XMPPException xe) {
			xe.printStackTrace();
			String errorText = null;
			XMPPError xmppError = xe.getXMPPError();
			String unknownError = service
					.getString(R.string.unknown_error);
			// item-not-found gets its own callback and returns before the generic failure report;
			// finally still stops keep-alive.
			if (xmppError != null && xmppError.getCondition().equals("item-not-found")) {

				// Task failed!
				EventDispatcher.getInstance().notifyTextThirdU(gatewayId,
						userName, deviceId);
				return;
			}

			errorText = service.streamErrorMessage(xe);

			// Task failed!
			EventDispatcher.getInstance().notifyTextQuadM(gatewayId, userName,
					deviceId, errorText);
		} catch (IllegalStateException e) {
			// IllegalStateException is caught ahead of the generic handler so that it is reported
			// with the illegal_state text.
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().notifyTextQuadM(gatewayId, userName,
					deviceId,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().notifyTextQuadM(gatewayId, userName,
					deviceId, service.getString(R.string.unknown_error));
		} finally {
			xmppManager.stopKeepAlive();
		}
	}
}
