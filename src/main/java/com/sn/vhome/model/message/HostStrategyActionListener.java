/*
 * Turns a tap on a host-behavior card into a strategy command. The JSON in the item's iconUrl says
 * whether the host came online, and the tapped button picks which strategy and mode to send. Each
 * of the four branches builds a switch map and calls applyHostStrategy with the device's nid and
 * did and the card's rank. It shows a send error when the returned id is an offline code, then
 * hands the id to Chatting. Chatting.instance is dereferenced directly, so the chat screen must
 * exist when a button is tapped.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.gateway.OnlineState;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.conversation.Chatting;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

class HostStrategyActionListener implements ButtonClickCallback {
	private final HostBehaviorHandler handler;
	private final SortableItem message;
	private final SortableItem cardMessage;

	HostStrategyActionListener(HostBehaviorHandler hostBehaviorHandler,
			SortableItem message, SortableItem cardMessage) {
		this.handler = hostBehaviorHandler;
		this.message = message;
		this.cardMessage = cardMessage;
	}

	@Override
	public void onClick(View v, Context context) {
		String iconUrl = this.message.iconUrl;
		try {
			// The contact is found through DeviceDataManager by the item's summary.
			Device2 contact = DeviceDataManager
					.getInstance(context)
					.findDeviceByAddress(this.message.summary);
			JSONObject inf = new JSONObject(new JSONTokener(iconUrl));
			// Same rule as HostBehaviorHandler.hostBehaviorText: only an online type counts as on,
			// so the branch taken here matches the text shown on the card.
			boolean on = inf.has("type")
					&& OnlineState.valueOf(inf.getString("type")) == OnlineState.online;
			// A click from a view with any other id falls through the switch and sends nothing.
			switch (v.getId()) {
			// btn1 is the turn-off button. It sends the mode that matches the current state, with
			// that state's strategy switched off and the boolean argument false.
			case R.id.message_text_btn1:
				if (on) {
					// on
					Map<String, Boolean> strategySwitches = new HashMap<String, Boolean>();
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.haveBody.getId(),
							false);
					int mId = XmppManager
							.getInstance(
									Chatting.instance
											.getApplicationContext())
							.getService().applyHostStrategy(
									contact.nid,
									contact.did,
									Ne500Defines.InternalModeId.haveBody.getId(),
									false, strategySwitches,
									this.cardMessage.rank);
					// The send error is shown when the returned id is an offline code, and the
					// id is handled either way.
					if (DeviceCapabilityUtils.isOfflineCode(mId)) {
						Chatting.instance.showSendError();
					}
					Chatting.instance.handleMessageId(mId);
				} else {
					// off
					Map<String, Boolean> strategySwitches = new HashMap<String, Boolean>();
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.noneBody.getId(),
							false);
					int mId = XmppManager
							.getInstance(
									Chatting.instance
											.getApplicationContext())
							.getService().applyHostStrategy(
									contact.nid,
									contact.did,
									Ne500Defines.InternalModeId.noneBody
											.getId(), false, strategySwitches,
									this.cardMessage.rank);
					if (DeviceCapabilityUtils.isOfflineCode(mId)) {
						Chatting.instance.showSendError();
					}
					Chatting.instance.handleMessageId(mId);
				}
				break;
			// btn2 is the turn-on button. It enables the current state's strategy, for example
			// haveBody true when online. It also puts false entries for the opposite state's mode
			// and strategy ids, then sends with the boolean argument true.
			case R.id.message_text_btn2:
				if (on) {
					// on
					Map<String, Boolean> strategySwitches = new HashMap<String, Boolean>();
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.haveBody
									.getId(), true);
					strategySwitches.put(
							Ne500Defines.InternalModeId.noneBody.getId(),
							false);
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.noneBody.getId(),
							false);
					int mId = XmppManager
							.getInstance(
									Chatting.instance
											.getApplicationContext())
							.getService().applyHostStrategy(
									contact.nid,
									contact.did,
									Ne500Defines.InternalModeId.haveBody
											.getId(), true, strategySwitches,
									this.cardMessage.rank);
					if (DeviceCapabilityUtils.isOfflineCode(mId)) {
						Chatting.instance.showSendError();
					}
					Chatting.instance.handleMessageId(mId);
				} else {
					// off
					Map<String, Boolean> strategySwitches = new HashMap<String, Boolean>();
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.noneBody.getId(),
							true);
					strategySwitches.put(
							Ne500Defines.InternalModeId.haveBody.getId(),
							false);
					strategySwitches.put(
							Ne500Defines.InternalStrategyId.haveBody.getId(),
							false);
					int mId = XmppManager
							.getInstance(
									Chatting.instance
											.getApplicationContext())
							.getService().applyHostStrategy(
									contact.nid,
									contact.did,
									Ne500Defines.InternalModeId.noneBody
											.getId(), true, strategySwitches,
									this.cardMessage.rank);
					if (DeviceCapabilityUtils.isOfflineCode(mId)) {
						Chatting.instance.showSendError();
					}
					Chatting.instance.handleMessageId(mId);
				}
				break;
			}
		} catch (Exception e) {
			// If parsing or the contact lookup throws before the call, no command is sent and no
			// error is shown.
			e.printStackTrace();
		}
	}
}
