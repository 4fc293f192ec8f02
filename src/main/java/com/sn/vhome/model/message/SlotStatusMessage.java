/*
 * Handles slot on/off status messages: parseMessages stores sid, name, status, actor, the resolved
 * actor name and the device name as JSON in iconUrl, and buildCard and toSummary render it through
 * describeSlotStatus. The rendered text picks the slotOn or slotOff template by comparing status
 * with BinaryFlag.TRUE and fills it with the actor. onHandled takes no action for this message
 * type.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.constants.BinaryFlag;
import com.sn.vhome.iq.element.ElementHolderIq;
import com.sn.vhome.iq.element.SlotStatusElement;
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

public class SlotStatusMessage extends BaseMessageHandler {

	private String describeSlotStatus(SortableItem message) throws JSONException {
		String content = message.iconUrl;
		JSONTokener jsonParser = new JSONTokener(content);
		JSONObject jsonObj = new JSONObject(jsonParser);

		String status = jsonObj.getString("status");

		String verb = "";
		// A status equal to BinaryFlag.TRUE's value selects slotOn; every other value selects
		// slotOff.
		if (status != null) {
			if (status.equals(BinaryFlag.TRUE.getValue())) {
				verb = context.getString(R.string.slotOn);
			} else {
				verb = context.getString(R.string.slotOff);
			}
		}

		String sid = jsonObj.getString("sid");
		String name = jsonObj.getString("name");
		String actor = jsonObj.has("actorNick") ? jsonObj.getString("actorNick") : getDisplayName(jsonObj
				.getString("actor"));
		String unit = "";

		// The chosen template is itself the format string, filled with the actor first and an
		// empty unit second.
		return String.format(verb, actor, unit);
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		MessageItem rtn = null;
		// Any exception is printed and the method returns null rather than a partial card.
		try {
			String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
			Device2 device = getContact(message.summary);
			int status = message.status;
			String nickname = device.deviceName;
			int rank = message.rank;
			android.graphics.Bitmap headUrl = device.icon;
			String text = describeSlotStatus(message);
			boolean volumn = true;
			String from = message.summary;

			// determine the time display
			boolean displayTime = SendThrottle.shouldSend(message.title, message.timestamp);

			rtn = new TextMessageItem(message.title, rank, timestamp, displayTime, status, nickname, headUrl,
					text, volumn, from);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;

	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String source = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		// The time comes from the urn:xmpp:delay element when present, otherwise from the current
		// clock.
		Date timestamp = delay != null ? delay.f() : new Date(System.currentTimeMillis());

		Object obj = message.c("e", "ne:m-p");

		// The element must be an ElementHolderIq holding a SlotStatusElement, or the cast throws
		// ClassCastException to the caller.
		SlotStatusElement snie = (SlotStatusElement) ((ElementHolderIq) obj).getElement();
		String sid = snie.getSid();
		String name = snie.getName();
		String status = snie.getStatus();
		String actor = snie.getActor();

		SortableItem item = new SortableItem();

		item.title = source;
		item.summary = JidUtils.stripVhomeDomain(source);
		item.timestamp = timestamp.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.SlotStatus.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(source));
		String didName = device.deviceName;

		// Resolving the actor name here lets describeSlotStatus use the stored actorNick instead
		// of looking it up at render time.
		String actorNick = getDisplayName(actor);
		JSONStringer j = new JSONStringer();
		j.object().key("sid").value(sid).key("name").value(name).key("status").value(status).key("actor").value(actor)
				.key("actorNick").value(actorNick).key("didName").value(didName).endObject();

		String jsonString = j.toString();

		item.iconUrl = jsonString;

		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(item);

		return items;
	}

	@Override
	public void onHandled(SortableItem message) {
	}

	@Override
	public Notification2 toSummary(SortableItem sortableItem) {
		Notification2 item = new Notification2();
		String content = sortableItem.iconUrl;
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(content);
			// Malformed JSON fails here before any field is set; a later failure in
			// describeSlotStatus leaves every field except lastChatBody filled.
			JSONObject jsonObj = new JSONObject(jsonParser);

			item.id = sortableItem.title;
			item.uid = sortableItem.summary;

			item.conversateType = 0;
			item.lastDate = sortableItem.timestamp;
			item.lastChatBody = describeSlotStatus(sortableItem);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
