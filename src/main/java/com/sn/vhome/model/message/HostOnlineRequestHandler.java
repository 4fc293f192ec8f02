/*
 * Handles requests from a host to go online. parseMessages reads a ProfileIq extension and stores
 * its identity, its count as dType, its description as rType and an optional nickname as JSON in
 * iconUrl. buildCard and toSummary both parse that JSON and pass it to describeRequest.
 * describeRequest picks a prefix by blacklist mode and appends the host name or MAC. The card has
 * a single view-details button, handled by HostOnlineRequestActionListener.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.packet.ProfileIq;
import com.sn.vhome.gateway.BlacklistMode;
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
import org.json.JSONTokener;

public class HostOnlineRequestHandler extends BaseMessageHandler {

	/**
	 * Requires mac, dType and rType; a missing key throws JSONException. rType is stored as a
	 * string and parsed here with Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private String describeRequest(JSONObject inf) throws JSONException {
		String name = null;
		if (inf.has("hostNick")) {
			name = inf.getString("hostNick");
		}
		String mac = inf.getString("mac");
		int dType = inf.getInt("dType");
		int rType = Integer.valueOf(inf.getString("rType"));
		String formatter = "";
		// black and timerest share the blacklist prefix; normal and any unknown rType share the
		// plain prefix. For example, an rType equal to BlacklistMode.timerest.getValue() selects
		// host_online_request_blk.
		if (BlacklistMode.normal.getValue() == rType) {
			formatter = context.getString(R.string.host_online_request);
		} else if (BlacklistMode.black.getValue() == rType) {
			formatter = context.getString(R.string.host_online_request_blk);
		} else if (BlacklistMode.timerest.getValue() == rType) {
			formatter = context.getString(R.string.host_online_request_blk);
		} else {
			formatter = context.getString(R.string.host_online_request);
		}
		String hostNick = null;
		// Without a hostNick key, the suffix is formatted from the MAC alone. With it, the suffix
		// is formatted from the name and then the MAC.
		if (null == name) {
			hostNick = String
					.format(context.getString(R.string.host_online_request_mac),
							mac);
		} else {
			hostNick = String
					.format(context.getString(R.string.host_online_request_name),
							name, mac);
		}
		return formatter + hostNick;
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		MessageItem messageItem = null;
		String iconUrl = message.iconUrl;
		try {
			JSONObject inf = new JSONObject(new JSONTokener(iconUrl));
			String date = DateTimeUtil
					.formatDateWithTime(message.timestamp);
			String strButton1 = context.getString(R.string.view_details);
			int type = message.status;
			int simpleRank = message.rank;
			boolean showSendIndicator = SendThrottle.shouldSend(message.title, message.timestamp);
			Device2 contact = getContact(message.summary);
			String text = describeRequest(inf);
			ButtonClickCallback listener = createActionListener(message);
			// Type 5, one labelled button and the true flag are passed to ButtonMessageItem,
			// whereas HostBehaviorHandler passes 1 here.
			messageItem = new ButtonMessageItem(message.title, simpleRank, date,
					showSendIndicator, type, contact.deviceName, contact.icon,
					text, 5, strButton1, true,
					listener, message.summary);
		} catch (JSONException e) {
			// A parse or lookup failure returns a null card.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageItem;
	}

	private ButtonClickCallback createActionListener(
			final SortableItem message) {
		return new HostOnlineRequestActionListener(this, message);
	}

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
		ProfileIq profileExtension = (ProfileIq) message.c("e",
				"ne:m-s");
		List<SortableItem> list = new ArrayList<SortableItem>();
		// Without the extension, nothing is stored and the empty list yields no item.
		if (null == profileExtension) {
			return list;
		}
		// Email is preferred as the display name. The profile name is used only when the email is
		// null or blank. If both are blank, hostNick is left out of the JSON entirely, which
		// describeRequest detects with has().
		String name = profileExtension.getEmail();
		String name2 = profileExtension.getName();
		if (name == null || name.trim().length() <= 0) {
			if (name2 != null && name2.trim().length() > 0) {
				name = name2;
			} else {
				name = null;
			}
		}
		String rtype = profileExtension.getDescription();
		int dtype = profileExtension.getCount();
		JSONStringer stringer = new JSONStringer();
		if (null == name) {
			stringer.object().key("mac").value(profileExtension.getIdentity())
					.key("dType").value(dtype).key("rType").value(rtype)
					.endObject();
		} else {
			stringer.object().key("mac").value(profileExtension.getIdentity())
					.key("dType").value(dtype).key("hostNick").value(name)
					.key("rType").value(rtype).endObject();
		}
		SortableItem messageItem = new SortableItem();
		messageItem.title = jid;
		messageItem.summary = JidUtils.stripVhomeDomain(jid);
		messageItem.timestamp = timestamp.getTime();
		messageItem.kind = 0;
		messageItem.count = -1;
		messageItem.status = 1;
		messageItem.label = MessageType.HostOnlRequest.toString();
		messageItem.position = 0;
		messageItem.iconUrl = stringer.toString();
		list.add(messageItem);
		return list;
	}

	@Override
	public void onHandled(SortableItem message) {
		// do nothing
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		Notification2 n = new Notification2();
		String iconUrl = message.iconUrl;
		try {
			JSONObject inf = new JSONObject(new JSONTokener(iconUrl));
			n.id = message.title;
			n.uid = message.summary;
			n.conversateType = 0;
			n.lastDate = message.timestamp;
			// toSummary and buildCard share describeRequest, so the list preview and the card text
			// match.
			n.lastChatBody = describeRequest(inf);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

}
