/*
 * Refreshes the name, title and description shown for one IPC key by sending a RefreshRequest GET
 * that carries the gateway id, IPC key and refresh key. The outcome is reported through
 * EventDispatcher, and the shared flag picks shared or plain callbacks on every path. refreshIpc
 * fills the deviceId, name, title, description and hasDetails fields from the reply, and run reads
 * them only after refreshIpc returns normally. Keep-alive starts once a reply arrives and is
 * stopped in run's finally block, which also runs on the early returns in error handling.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.RefreshRequest;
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
 * 
 * 刷新IPC/NMA显示内容
 * 
 */
public class IpcRefreshTask extends BaseTask {
	private static final String TAG = IpcRefreshTask.class.getCanonicalName();

	private XmppManager xmppManager;
	private String gatewayId = null;
	private String ipcKey = null;
	private String refreshKey = null;
	private String title = null;
	private String description = null;
	private String deviceId = null;
	private String name = null;
	/**
	 * True when the last item read from the reply has a title or a description.
	 */
	private boolean hasDetails = false;
	private boolean shared = false;

	private NexucService service;

	public IpcRefreshTask(XmppManager xmppManager, String gatewayId,
			String ipcKey, String refreshKey, boolean shared) {
		// The tag depends only on ipcKey, so two refreshes of the same key share a tag whatever
		// their gateway, secret or shared flag.
		tag = TextHelper.sha1Key(IpcRefreshTask.class, ipcKey);
		setPriority(TaskGroup.mutual);
		this.xmppManager = xmppManager;
		this.ipcKey = ipcKey;
		this.gatewayId = gatewayId;
		this.refreshKey = refreshKey;
		this.shared = shared;
		// The service is captured here because every catch block in run needs it for error
		// strings.
		service = xmppManager.getService();
	}

	private void refreshIpc() throws Exception {
		ak connection = xmppManager.getConnection();

		// Create a new request and fill it with the data provided
		RefreshRequest request = new RefreshRequest();

		// Set the request type
		request.setType(IQ.Type.GET);

		request.setSubDeviceId(ipcKey);
		request.setNodeId(gatewayId);
		request.setSecret(refreshKey);

		// Create a packet collector to listen for a response.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(request.getPacketID()),
				new PacketTypeFilter(IQ.class)));

		// Send the packet
		connection.a(request);

		// Wait up to a certain number of seconds for a response from the
		// server.
		IQ response = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		collector.cancel();// Stop queuing results

		// A null reply means the reply timeout passed with no IQ carrying this request's packet
		// ID.
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}

		xmppManager.keepAlive();

		// If the server replied with an error.
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}

		if (response instanceof RefreshRequest) {
			RefreshRequest nmaRefreshRequest = (RefreshRequest) response;
			List<DeviceInfo3> deviceInfos = nmaRefreshRequest.getItems();
			// Each item overwrites the fields, so with several items the last one wins. For
			// example, item A with title "x" followed by item B with no title or description
			// leaves B's values and hasDetails false. An empty list leaves the fields null and
			// false, and run still reports success with them.
			for (DeviceInfo3 deviceInfo : deviceInfos) {
				if (deviceInfo.getDescription() == null
						&& deviceInfo.getTitle() == null) {
					this.hasDetails = false;
				} else {
					this.hasDetails = true;
				}
				this.deviceId = deviceInfo.getDeviceId();
				this.name = deviceInfo.getName();
				this.description = deviceInfo.getDescription();
				this.title = deviceInfo.getTitle();
			}
		} else {
			// This is a plain Exception rather than an XMPPException, so run's generic handler
			// reports it as unknown_error.
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		// Cancellation reports failure with a null error text on whichever callback the shared
		// flag selects.
		super.cancel();
		if (shared) {
			EventDispatcher.getInstance().onSharedIpcRefreshFailed(ipcKey, null);
		} else {
			EventDispatcher.getInstance().onIpcRefreshFailed(ipcKey, null);
		}
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "IPCNMARefreshTask.run");
		try {
			refreshIpc();

			// Task succeeded!
			if (shared) {
				// Task succeeded!
				EventDispatcher.getInstance().onSharedIpcRefreshed(gatewayId,
						deviceId, ipcKey, name, description, title,
						hasDetails);
			} else {
				// Task succeeded!
				EventDispatcher.getInstance().onIpcRefreshed(gatewayId, deviceId,
						ipcKey, name, description, title, hasDetails);
			}
		} catch (XMPPException xe) {
			xe.printStackTrace();

			String errorText = this.service
					.getString(R.string.unknown_error);

			XMPPError streamError = xe.getXMPPError();
			// forbidden gets a dedicated string and the forbidden callback, then returns so that
			// no failure callback follows.
			if (streamError != null && streamError.getCondition() != null
					&& streamError.getCondition().equals("forbidden")) {
				errorText = this.service
						.getString(R.string.error_share_ipc_refresh_forbidden);
				if (shared) {
					EventDispatcher.getInstance().onSharedIpcRefreshForbidden(
							ipcKey, errorText);
				} else {
					EventDispatcher.getInstance().onIpcRefreshForbidden(ipcKey,
							errorText);
				}
				return;
			} else if (streamError != null && streamError.getCondition() != null
					&& streamError.getCondition().equals("item-not-found")) {
				// item-not-found is reported as a successful refresh with null device id, name,
				// description and title and hasDetails false, not as a failure.
				if (shared) {
					EventDispatcher.getInstance().onSharedIpcRefreshed(gatewayId, null,
							ipcKey, null, null, null, false);
				} else {
					EventDispatcher.getInstance().onIpcRefreshed(gatewayId, null,
							ipcKey, null, null, null, false);
				}
				return;
			} else {
				// All other XMPP errors, including those carrying no XMPPError, fall through to
				// the failure callback with the service's stream error text.
				errorText = this.service.streamErrorMessage(xe);
			}

			// Task failed!
			if (shared) {
				EventDispatcher.getInstance().onSharedIpcRefreshFailed(ipcKey, errorText);
			} else {
				EventDispatcher.getInstance()
						.onIpcRefreshFailed(ipcKey, errorText);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Task failed!
			if (shared) {
				EventDispatcher.getInstance().onSharedIpcRefreshFailed(ipcKey,
						service.getString(R.string.illegal_state));
			} else {

				EventDispatcher.getInstance().onIpcRefreshFailed(ipcKey,
						service.getString(R.string.illegal_state));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Task failed!
			if (shared) {
				EventDispatcher.getInstance().onSharedIpcRefreshFailed(ipcKey,
						service.getString(R.string.unknown_error));
			} else {
				EventDispatcher.getInstance().onIpcRefreshFailed(ipcKey,
						service.getString(R.string.unknown_error));
			}
		} finally {
			xmppManager.stopKeepAlive();
		}
	}
}
