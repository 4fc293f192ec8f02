/*
 * Turns a host card packet into a stored list item, and turns that item back into a chat card and
 * a conversation summary. parseMessages copies the ne:card extension fields, including the photo
 * data, into a JSON string kept in the item's iconUrl field. buildCard parses that same string, so
 * the key names written in one must match those read in the other. toSummary only uses the item's
 * title, status and timestamp.
 */
package com.sn.vhome.model.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.CardMessage;
import com.sn.vhome.widgets.message.MessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.a_2;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.sn.vhome.xmpp.extension.GroupInfo;
import com.sn.vhome.xmpp.extension.PhotoData;

public class HostCardHandler extends BaseMessageHandler {
	/**
	 * Rebuilds the card from the JSON stored by parseMessages. Any exception, including a missing
	 * key, makes it return null, so callers must cope with a null card.
	 */
	@Override
	public MessageItem buildCard(SortableItem item) {
		try {
			JSONObject json = new JSONObject(new JSONTokener(item.iconUrl));
			String timestamp = DateTimeUtil.formatDateWithTime(item.timestamp);
			String imgname = json.getString("name");
			String type = json.getString("photoType");
			String content = json.getString("photoBinval");
			Bitmap bitmap = null;
			Device2 device = getContact(item.summary);
			if (device.deviceName == null || device.deviceName.length() == 0) {
				device.deviceName = JidUtils.getLocalPart(item.summary);
			}
			if (imgname == null || imgname.trim().length() == 0) {
				imgname = JidUtils.getLocalPart(json.getString("jid"));
			}
			// The photo is decoded only when content is non-blank and the type is not the text
			// "null". Any decoding failure leaves bitmap null.
			if (content != null && content.trim().length() != 0 && !type.equals("null")) {
				try {
					byte[] buffer = a_2.a(content);
					bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
				} catch (Exception e) {
					// an undecodable photo leaves the card without a picture
				}
			}
			String invite = json.getString("invite");
			// The text "null", a null and a blank value all become a real null invite. Putting the
			// literal first in "null".equals keeps that test from throwing on null.
			if ("null".equals(invite) || invite == null || invite.trim().length() == 0) {
				invite = null;
			}
			boolean sendfail = SendThrottle.shouldSend(item.title, item.timestamp);
			String group = "Card";
			String desc = json.getString("desc");
			String roomid = json.getString("type");
			String jid = null;
			String dt = null;
			// JSON with no dt key gets "1". Items from parseMessages always carry the key,
			// possibly with a null value.
			if (!json.has("dt")) {
				dt = String.valueOf(1);
			} else {
				dt = json.getString("dt");
			}
			if (json.has("jid")) {
				jid = JidUtils.toServerJidFromLocal(json.getString("jid"));
			}
			CardMessage message = new CardMessage(item.title, item.rank, timestamp, sendfail, 1, device.deviceName,
					device.icon, desc, item.summary, imgname, bitmap, group, roomid, jid, invite, dt);
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<SortableItem> parseMessages(h packet) throws JSONException {
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem item = new SortableItem();
		String sender = packet.x();
		// When the delay extension is present, its date is used as the send time. Otherwise the
		// current time is used, so a live packet gets the moment it was parsed.
		d delayInfo = (d) packet.c("delay", "urn:xmpp:delay");
		Date sentDate;
		if (delayInfo != null) {
			sentDate = delayInfo.f();
		} else {
			Calendar cal = Calendar.getInstance();
			sentDate = cal.getTime();
		}
		item.timestamp = sentDate.getTime();
		item.status = 1;
		JSONStringer json = new JSONStringer();
		GroupInfo group = (GroupInfo) packet.c("e", "ne:card");
		String roomid = null;
		String jid = null;
		String desc = null;
		String imgname = null;
		String invite = null;
		String type = null;
		String content = null;
		String dt = null;
		// With no ne:card extension every field stays null and is written as a JSON null, so
		// buildCard still finds every key.
		if (group != null) {
			roomid = group.getType();
			jid = group.getJid();
			desc = group.getDesc();
			imgname = group.getName();
			invite = group.getInvite();
			dt = group.getDt();
			PhotoData data = group.getPhoto();
			if (data != null) {
				type = data.getType();
				content = data.getBinval();
			}
		}
		json = json.object().key("jid").value(jid).key("invite").value(invite).key("type").value(roomid).key("desc").value(desc).key("name")
				.value(imgname).key("photoType").value(type).key("photoBinval").value(content).key("dt").value(dt).endObject();
		item.iconUrl = json.toString();
		item.kind = 0;
		item.count = -1;
		item.label = MessageType.HostCard.toString();
		String fromUsername = t.f(sender);
		item.title = fromUsername;
		String alias = t.e(sender);
		item.summary = alias;
		// An empty alias falls back to getNexucId(). Otherwise the alias is joined to the
		// XMPP_SERVICE_NAME preference, e.g. alias "abc" with service "srv" gives "abc@srv".
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = getNexucId();
		} else {
			item.summary = item.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		items.add(item);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {

	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		Notification2 summary = new Notification2();
		summary.id = item.title;
		// A title equal to getNexucId() becomes the uid unchanged. Any other title is cut to its
		// local part and given the service suffix, as in parseMessages.
		if (item.title.equals(getNexucId())) {
			summary.uid = getNexucId();
		} else {
			summary.uid = JidUtils.getLocalPart(item.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		summary.conversateType = item.status;
		summary.lastDate = item.timestamp;
		summary.lastChatBody = context.getResources().getString(R.string.card);
		return summary;
	}
}
