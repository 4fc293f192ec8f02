/*
 * Turns a host presence change in a message into a stored item, and that item back into a card and
 * a list preview. parseMessages packs the presence identity, the presence type, a resolved host
 * nickname and an isDispose flag of 0 into a JSON string. It keeps that string in the item's
 * iconUrl field. buildCard and toSummary later parse the same string, and
 * HostStrategyActionListener reads it again when a button is tapped. The presence type decides
 * whether the text reads as back-home or off-home. isDispose decides whether the card offers two
 * action buttons or a single finished-state label.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.packet.PresenceIq;
import com.sn.vhome.gateway.OnlineState;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class HostBehaviorHandler extends BaseMessageHandler {

	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		String jid = message.x();
		d delay = (d) message.c("delay",
				"urn:xmpp:delay");
		Date timestamp = null;
		if (null != delay) {
			timestamp = delay.f();
		} else {
			timestamp = new Date(System.currentTimeMillis());
		}
		PresenceIq findPresence = (PresenceIq) message.c("e", "ne:m-s");
		Device2 device =  getContact(JidUtils.stripVhomeDomain(jid));
		String name = device.deviceName;
		List<SortableItem> list = new ArrayList<SortableItem>();
		
		// The device's did and the presence identity go to resolveName, so a display nickname is
		// stored next to the raw identity in the payload.
		String hostNick = resolveName(device.did, findPresence.getIdentity());
		JSONStringer stringer = new JSONStringer();
		// isDispose is written as 0, so a freshly parsed message always renders with both action
		// buttons until the payload holds another value.
		stringer.object()
			.key("mac").value(findPresence.getIdentity())
			.key("type").value(findPresence.getPresence().toString())
			.key("hostNick").value(hostNick)
			.key("isDispose").value(0L)
			.endObject();
		// Every reader of this item treats iconUrl as the JSON payload built above, not as an
		// image address.
		SortableItem messageItem = new SortableItem();
		messageItem.title = jid;
		messageItem.summary = JidUtils.stripVhomeDomain(jid);
		messageItem.timestamp = timestamp.getTime();
		messageItem.kind = 0;
		messageItem.count = -1;
		messageItem.status = 1;
		messageItem.label = MessageType.HostBehavior.toString();
		// position is 1 here, while HostOnlineRequestHandler stores 0 for its items.
		messageItem.position = 1;
		messageItem.iconUrl = stringer.toString();
		list.add(messageItem);
		return list;
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		if (null == message) {
			return null;
		}
		MessageItem messageItem = null;
		try {
			String content = message.iconUrl;
			JSONObject inf = new JSONObject(content);
			String date = DateTimeUtil
					.formatDateWithTime(message.timestamp);
			Device2 contact = getContact(message.summary);
			String strButton1 = null;
			String strButton2 = null;
			int type = message.status;
			String text = hostBehaviorText(inf);
			int simpleRank = message.rank;
			boolean showSendIndicator = SendThrottle.shouldSend(message.title, message.timestamp);
			// A payload without an isDispose key is treated as 0, the undecided state.
			int isDispose = 0;
			if (inf.has("isDispose")) {
				isDispose = inf.getInt("isDispose");
			}
			// 0 gives two buttons, turn off and turn on, wired to the strategy listener. 1 gives a
			// single has-turned-on label with no listener. Any other value, for example 2, falls
			// through to the has-turned-off label.
			if (isDispose == 0) {
				strButton1 = context.getString(R.string.turn_off);
				strButton2 = context.getString(R.string.turn_on);
				ButtonClickCallback listener = createActionListener(message);
				messageItem = new ButtonMessageItem(message.title, simpleRank,
						date, showSendIndicator, type, contact.deviceName,
						contact.icon, text,
						1, strButton1, strButton2, listener, message.summary, isDispose);
			} else if (isDispose == 1) {
				strButton1 = context.getString(R.string.has_turn_on);
				messageItem = new ButtonMessageItem(message.title, simpleRank,
						date, showSendIndicator, type, contact.deviceName,
						contact.icon, text,
						1, strButton1, false, null, message.summary);
			} else {
				strButton1 = context.getString(R.string.has_turn_off);
				messageItem = new ButtonMessageItem(message.title, simpleRank,
						date, showSendIndicator, type, contact.deviceName,
						contact.icon, text,
						1, strButton1, false, null, message.summary);
			}
		} catch (Exception e) {
			// Any exception, such as invalid JSON in iconUrl, leaves messageItem null. The method
			// then returns null, just as it does for a null message.
			e.printStackTrace();
		}
		return messageItem;
	}

	private ButtonClickCallback createActionListener(
			final SortableItem message) {
		// The same item is passed twice: once as the source of the payload and once as the card
		// whose rank is sent with the command.
		return new HostStrategyActionListener(this, message, message);
	}

	@Override
	public void onHandled(SortableItem message) {
		// do nothing

	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		// JSON parsing comes before any field is set, so invalid JSON returns a Notification2 with
		// none of its fields taken from the message.
		Notification2 n = new Notification2();
		String iconUrl = message.iconUrl;
		try {
			JSONObject inf = new JSONObject(iconUrl);
			n.id = message.title;
			n.uid = message.summary;
			n.conversateType = 0;
			n.lastDate = message.timestamp;
			n.lastChatBody = hostBehaviorText(inf);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	private String hostBehaviorText(JSONObject inf) throws JSONException {
		String formatter = null;
		// Only a type string equal to OnlineState.online selects the back-home text; a missing
		// type or any other state selects off-home. A type string that is not an OnlineState name
		// makes valueOf throw IllegalArgumentException, which the callers' catch blocks absorb.
		if (inf.has("type") && OnlineState.valueOf(inf.getString("type")) == OnlineState.online) {
			formatter = context.getString(R.string.host_strategy_backhome_msg);
		} else {
			formatter = context.getString(R.string.host_strategy_offhome_msg);
		}
		// The string resource is returned as it is, with no String.format applied.
		return formatter;
	}
}
