/*
 * Base for one chat list row. It stores the message id, status number, time, time flag, direction,
 * sender name, bitmap and jid, and each subclass turns these into a View through getView. It also
 * holds the avatar helpers that subclasses call while binding: isDefaultAvatar chooses the
 * per-type icon case, and requestAvatar asks the session for a missing picture.
 */
package com.sn.vhome.widgets.message;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.utils.DeviceCapabilityUtils;

public abstract class MessageItem {

	private String messageId;

	public MessageItem(String messageId, int status, String time,
					   boolean showTime, int direction, String sendName,
					   Bitmap avatar, String jid) {
		super();
		this.messageId = messageId;
		this.status = status;
		this.time = time;
		this.showTime = showTime;
		this.direction = direction;
		this.sendName = sendName;
		this.avatar = avatar;
		this.jid = jid;
	}

	/**
	 * Takes a row to reuse, which may be null, and returns the row to show, which may be a newly
	 * inflated one.
	 */
	public abstract View getView(View view, LayoutInflater mInflater);

	public String getMessageId() {
		return messageId;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	protected boolean isDefaultAvatar(int type) {
		return isDefaultAvatar(String.valueOf(type));
	}

	/**
	 * True for a non-null type that is a known code, a local-only type, or exactly "255". The int
	 * overload converts its argument first, so 255 becomes "255" and passes.
	 */
	protected boolean isDefaultAvatar(String type) {
		return type != null
				&& (DeviceCapabilityUtils.isKnownCode(type) || DeviceCapabilityUtils.isLocalOnlyType(type) || String
				.valueOf(255).equals(type));
	}

	private int status;
	private String time;
	private boolean showTime;
	private int direction;
	private String sendName;
	private Bitmap avatar;

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public int getDirection() {
		return direction;
	}

	public String getSendName() {
		return sendName;
	}

	public String getJid() {
		return jid;
	}

	private String jid;

	/**
	 * 请求jid的头像
	 */
	protected void requestAvatar() {
		// No request is sent when the item was built with a bitmap, has no jid, or its jid is
		// already in Chatting.chatList.
		if (avatar == null && jid != null
				&& (Chatting.chatList == null || !Chatting.chatList.contains(jid))) {
			NexucService nexucSvr = VhomeApplication.getInstance()
					.getNexucService();

			if (nexucSvr != null) {
				XmppManager xmppMngr = nexucSvr.getSessionManager();

				// The jid is added to the list before the request, so later binds skip it. With no
				// service, nothing is added and a later bind can try again. With a null list,
				// every cache miss sends a new request.
				if (Chatting.chatList != null) {
					Chatting.chatList.add(jid);
				}

				xmppMngr.requestAvatar(jid);
			}
		}

	}

	/*
	 * The same values under the names the chat screen reads them by: the id an item is made with is
	 * its conversation's, its state number is its rank, and its jid is the sender's.
	 */
	public String getConversationId() {
		return getMessageId();
	}

	public int getRank() {
		return getStatus();
	}

	public String getSender() {
		return getJid();
	}
}
