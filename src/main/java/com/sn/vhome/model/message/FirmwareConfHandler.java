/*
 * Turns the firmware-configuration extension of an incoming message into a stored item, then
 * renders that item as a chat card or a notification summary. parseMessages packs the fw value and
 * the actor into a small JSON object kept in the item's iconUrl field and tags the item with the
 * FWConf label. buildCard and toSummary parse that same JSON back and share buildFwText to produce
 * the localized sentence. onHandled does nothing for this type.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.packet.ServerInfoIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class FirmwareConfHandler extends BaseMessageHandler {

	/**
	 * Maps fw "0" to the localized close word and "1" to open, and inserts any other value raw;
	 * the actor appears under its display name. For example, {"fw":"1","actor":x} fills the
	 * template with x's name and the open word. Returns null when the JSON has no fw key.
	 */
	private String buildFwText(JSONObject ev) throws JSONException {
		String conetent = null;
		if (ev.has("fw")) {
			String fw = ev.getString("fw");
			String actor = getDisplayName(ev.getString("actor"));
			String template = context.getString(R.string.RosterFwConf);
			if (fw != null && fw.equals("0")) {
				conetent = String.format(template, actor,
						context.getString(R.string.close));
			} else if (fw != null && fw.equals("1")) {
				conetent = String.format(template, actor,
						context.getString(R.string.open));
			} else {
				conetent = String.format(template, actor, fw);
			}
		}
		return conetent;
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		MessageItem ci = null;
		// iconUrl holds the JSON written by parseMessages, not an image link.
		String content = item.iconUrl;
		try {
			JSONObject jc = new JSONObject(new JSONTokener(content));

			JSONObject ev = jc;

			String timestamp = DateTimeUtil.formatDateWithTime(item.timestamp);

			// summary holds the sender address with its domain stripped; the matching device
			// supplies the card's name and icon.
			Device2 c0 = getContact(item.summary);

			int open_status = item.status;
			int position = item.rank;

			String summary = buildFwText(ev);
			boolean flag = SendThrottle.shouldSend(item.title, item.timestamp);
			ci = new TextMessageItem(item.title, position, timestamp, flag,
					open_status, c0.deviceName, c0.icon, summary, true,
					item.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ci is assigned only when every step succeeded, so any exception during parsing or
		// building makes this return null.
		return ci;
	}

	@Override
	public List<SortableItem> parseMessages(h m)
			throws JSONException {
		String fromUser = m.x();
		d receivedDate = (d) m.c(
				"delay", "urn:xmpp:delay");
		Date date;
		// When the delay lookup returns an element, its date is used; otherwise the current time
		// is used.
		if (receivedDate != null) {
			date = receivedDate.f();
		} else {
			date = new Date(System.currentTimeMillis());
		}

		ServerInfoIq serverInfo = (ServerInfoIq) m
				.c("e", "ne:m-p");

		List<SortableItem> items = new ArrayList<SortableItem>();
		// Without this extension the list stays empty and nothing is stored.
		if (serverInfo != null) {

			String fw = serverInfo.getFw();
			String actor = serverInfo.getActor();

			// 构造消息体
			JSONStringer content0 = new JSONStringer().object().key("fw")
					.value(fw).key("actor").value(actor).endObject();

			SortableItem item = new SortableItem();
			item.title = fromUser;
			item.summary = JidUtils.stripVhomeDomain(fromUser);
			item.timestamp = date.getTime();
			item.kind = 0;
			item.count = -1;
			item.status = 1;
			item.label = MessageType.FWConf.toString();
			item.position = 0;
			item.iconUrl = content0.toString();
			items.add(item);
		}
		return items;
	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		Notification2 ni = new Notification2();
		String content = item.iconUrl;
		try {
			// Parsing runs before any field is set, so unparsable JSON yields an empty
			// Notification2 rather than null.
			JSONObject jc = new JSONObject(new JSONTokener(content));

			ni.id = item.title;
			ni.uid = item.summary;
			ni.conversateType = 0;
			ni.lastDate = item.timestamp;
			ni.lastChatBody = buildFwText(jc);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ni;
	}

	@Override
	public void onHandled(SortableItem item) {
	}
}
