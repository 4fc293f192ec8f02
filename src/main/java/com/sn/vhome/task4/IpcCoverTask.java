/*
 * Requests cover data for one device behind a gateway with a VcoverRequest GET and reports the
 * result through EventDispatcher. run calls fetchCover, which sends the request, waits for the
 * matching IQ reply and stores the reply's image type and binary value in coverUrl and coverData.
 * run then reports those values as loaded, or maps any exception to an error text and reports
 * failure. Keep-alive starts only once a reply arrives, and run's finally block stops it on every
 * exit path.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.VcoverRequest;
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
 * IPC封面地址和数据
 */
public class IpcCoverTask extends BaseTask {
	private static final String TAG = IpcCoverTask.class.getCanonicalName();

	private String gatewayId = null;
	private String deviceId = null;
	private String userName = null;
	private XmppManager xmppManager;

	private String coverUrl = null;
	private byte[] coverData = null;

	/**
	 * TextHelper.sha1Key derives the tag from a class and the gateway, user and device ids, so any
	 * two tasks built with equal ids get the same tag.
	 */
	public IpcCoverTask(XmppManager xmppManager, String gatewayId,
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
		super.cancel();
		EventDispatcher.getInstance().onIpcCoverFailed(gatewayId, userName,
				deviceId, null);
	}

	private void fetchCover() throws XMPPException {

		ak connection = xmppManager.getConnection();

		// Create a new request and fill it with the data provided
		VcoverRequest request = new VcoverRequest();
		request.setNodeId(gatewayId);
		request.setDeviceId(deviceId);
		request.setType(IQ.Type.GET);

		// The collector matches only IQ packets that carry this request's packet ID, so replies to
		// other requests are ignored. It is obtained before the request is handed to the
		// connection below.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));

		connection.a(request);

		// Wait up to a certain number of seconds for a response from the server.
		IQ response = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		// nextResult returns null when the reply timeout passes with no matching packet. Either
		// way the collector is cancelled right after, so it stops queuing packets.
		collector.cancel();
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}

		// This is reached only when some reply arrived, whether or not that reply is an error.
		xmppManager.keepAlive();

		// If the server replied with an error.
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		// 应答
		if (response instanceof VcoverRequest) {
			// The fields are set only for a VcoverRequest reply; any other IQ class ends in an
			// XMPPException, and run reports that as a failure.
			VcoverRequest pr = (VcoverRequest) response;
			coverUrl = pr.getImageType();
			coverData = pr.getBinaryValue();
		} else {
			throw new XMPPException("Unknown Response");
		}
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "GetIPCCoverTask.run");

		NexucService service = xmppManager.getService();

		try {
			fetchCover();

			// Task succeeded!
			EventDispatcher.getInstance().onIpcCoverLoaded(gatewayId, userName,
					deviceId, coverUrl, coverData);
		} catch (XMPPException xe) {
			xe.printStackTrace();
			String errorText = null;
			XMPPError xmppError = xe.getXMPPError();
			String unknownError = service
					.getString(R.string.unknown_error);
			// recipient-unavailable is reported with XmppManager's offline message for the
			// gateway; every other XMPP error uses the service's stream error text.
			if (xmppError != null
					&& xmppError.getCondition().equals("recipient-unavailable")) {
				errorText = xmppManager.getOfflineMessage(gatewayId);
			} else {

				errorText = service.streamErrorMessage(xe);
			}

			// Task failed!
			EventDispatcher.getInstance().onIpcCoverFailed(gatewayId, userName,
					deviceId, errorText);
		} catch (IllegalStateException e) {
			// IllegalStateException is caught before the generic handler, so it gets the
			// illegal_state text instead of unknown_error.
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().onIpcCoverFailed(gatewayId, userName,
					deviceId,
					service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// Task failed!
			EventDispatcher.getInstance().onIpcCoverFailed(gatewayId, userName,
					deviceId, service.getString(R.string.unknown_error));
		} finally {
			xmppManager.stopKeepAlive();
		}
	}
}
