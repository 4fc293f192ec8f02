/*
 * Turns a stream conflict notice into a local item and, once the item is handled, reports it to
 * the running service. parseMessages reads the ne:conflict extension's model, OS, MAC and serial
 * number into JSON. It files the item under getNexucId() with the LocalVhome label. buildCard and
 * toSummary format the stream_conflict string with the item's time and model, and fall back to the
 * raw iconUrl when it is not JSON. onHandled acts only when the context is a NexucService.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.service.NexucService;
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
import com.sn.vhome.xmpp.extension.ConflictExtension;

public class StreamConflictHandler extends BaseMessageHandler {

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String jid = message.x();
		
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		Date timestamp = null;
		if (null != delay){
			timestamp = delay.f();
		}else{
			timestamp = new Date(System.currentTimeMillis());
		}
		
		ConflictExtension conflict = (ConflictExtension) message.c("e", "ne:conflict");
		String mo = conflict.getMo();
		String os = conflict.getOs();
		String mac = conflict.getMac();
		String serialNo = conflict.getSerialNo();    
		SortableItem messageItem = new SortableItem();
		// title and summary both come from getNexucId() rather than from x(), so every conflict
		// item shares one key whatever its sender.
		messageItem.title = getNexucId();
		messageItem.summary = getNexucId();
		// This value is overwritten on the next line by the delay-derived time or the current
		// time.
		messageItem.timestamp = System.currentTimeMillis();
		messageItem.timestamp = timestamp.getTime();
		messageItem.kind = 0;
		messageItem.count = -1;
		messageItem.status = 1;
		messageItem.label = MessageType.LocalVhome.toString();
		messageItem.iconUrl = new JSONStringer().object()
								.key("mo").value(mo)
								.key("os").value(os)
								.key("mac").value(mac)
								.key("sn").value(serialNo)
								.endObject()
								.toString();
		List<SortableItem> list = new ArrayList<SortableItem>();
		list.add(messageItem);
		return list;
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		int status = message.status;
		int simpleRank = message.rank;
		String date = DateTimeUtil.formatDateWithTime(message.timestamp);
		Device2 contact = getContact(message.summary);
		String text = null;
		String iconUrl = message.iconUrl;
		JSONObject inf = null;
		TextMessageItem messageItem = null;
		try {
			// inf stays null only if this constructor throws. A later failure, such as a missing
			// mo key, leaves inf set and messageItem null, so no fallback card is made.
			inf = new JSONObject(new JSONTokener(iconUrl));
			String mo = inf.getString("mo");
			String time = DateTimeUtil.formatChatTime(message.timestamp);
			String formatter = context.getString(R.string.stream_conflict);
			text = String.format(formatter, time, mo);
			// showSendIndicator is passed as true here, while the plain-text fallback asks
			// SendThrottle.
			messageItem = new TextMessageItem(message.title, simpleRank, date,
					true, status, contact.deviceName, contact.icon, text,
					true, message.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// a payload that is not JSON is shown as plain text
		if (inf == null && iconUrl.length() > 0) {
			// An empty iconUrl fails to parse but skips this fallback too, so the method returns
			// null.
			boolean showSendIndicator = SendThrottle.shouldSend(
						message.title, message.timestamp);
			messageItem = new TextMessageItem(message.title, simpleRank, date,
					showSendIndicator, status, contact.deviceName, contact.icon, iconUrl,
					true, message.summary);
		}
		return messageItem;
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		String text = null;
		Notification2 n = new Notification2();
		n.id = message.title;
		n.uid = message.summary;
		n.conversateType = 0;
		n.lastDate = message.timestamp;
		JSONObject inf = null;
		String iconUrl = message.iconUrl;
		try {
			inf = new JSONObject(new JSONTokener(iconUrl));
			String mo = inf.getString("mo");
			String time = DateTimeUtil.formatChatTime(message.timestamp);
			text = context.getString(R.string.stream_conflict);
			text = String.format(text, time, mo);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing failed, the raw payload becomes the preview. If parsing succeeded but a later
		// step threw, text is still null and so is the preview body.
		n.lastChatBody = inf == null ? message.iconUrl : text;
		return n;
	}

	@Override
	public void onHandled(SortableItem message) {
		// With any other context, nothing is reported.
		if (context instanceof NexucService) {
			try {
				// The time is formatted as in buildCard, so the service receives the same time and
				// model that the card shows.
				String time = DateTimeUtil.formatChatTime(message.timestamp);
				JSONObject inf = new JSONObject(new JSONTokener(message.iconUrl));
				String mo = inf.getString("mo");
				((NexucService) context).handleStreamConflict(time, mo);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
