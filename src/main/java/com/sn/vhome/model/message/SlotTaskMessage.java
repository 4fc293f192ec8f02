/*
 * Handles slot task messages: parseMessages stores sid, name, the task id tid, the task name tname
 * and the actor, with the resolved actor and device names, as JSON in iconUrl. describeSlotTask
 * turns that JSON into a start or stop sentence, which both buildCard and toSummary use. onHandled
 * takes no action for this message type.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.iq.element.ElementHolderIq;
import com.sn.vhome.iq.element.SlotTargetElement;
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

public class SlotTaskMessage extends BaseMessageHandler {

	private String describeSlotTask(SortableItem message) throws JSONException {
		String content = message.iconUrl;
		JSONTokener jsonParser = new JSONTokener(content);
		JSONObject jsonObj = new JSONObject(jsonParser);

		// A null tid written at parse time is read back as null, so a stop notice with no tid
		// takes the stop branch.
		String tid = jsonObj.isNull("tid") ? null : jsonObj.getString("tid");
		// tname must be present even for a stop notice, because getString throws JSONException on
		// a missing key.
		String tname = jsonObj.getString("tname");
		jsonObj.getString("sid");
		jsonObj.getString("name");
		String actor = jsonObj.has("actorNick") ? jsonObj.getString("actorNick") : getDisplayName(jsonObj
				.getString("actor"));

		// Example: tid 5 with tname Boil formats slotStartTask with the actor, an empty string and
		// Boil; a tid of only spaces counts as empty and formats slotStopTask with the actor and
		// an empty string.
		String verb = "";
		// a task id means a task was started, none means it was stopped
		if (tid != null && tid.trim().length() != 0) {
			verb = context.getString(R.string.slotStartTask);
			return String.format(verb, actor, "", tname);
		} else {
			verb = context.getString(R.string.slotStopTask);
			return String.format(verb, actor, "");
		}
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		TextMessageItem item = null;
		// Any exception is printed and leaves item null, so callers receive null instead of a
		// partial card.
		try {
			String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
			Device2 device = getContact(message.summary);
			int status = message.status;
			String nickname = device.deviceName;
			int rank = message.rank;
			android.graphics.Bitmap headUrl = device.icon;
			String text = describeSlotTask(message);
			boolean volumn = true;
			String from = message.summary;

			// determine the time display
			boolean displayTime = SendThrottle.shouldSend(message.title, message.timestamp);

			item = new TextMessageItem(message.title, rank, timestamp, displayTime, status, nickname, headUrl,
					text, volumn, from);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String source = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		// The time comes from the urn:xmpp:delay element when present, otherwise from the current
		// clock.
		Date timestamp = delay != null ? delay.f() : new Date(System.currentTimeMillis());

		Object obj = message.c("e", "ne:m-p");

		// The element under e / ne:m-p must be an ElementHolderIq wrapping a SlotTargetElement, or
		// the cast throws ClassCastException to the caller.
		SlotTargetElement stie = (SlotTargetElement) ((ElementHolderIq) obj).getElement();
		String sid = stie.getSid();
		String name = stie.getName();
		String tid = stie.getTid();
		String tname = stie.getTname();
		String actor = stie.getActor();

		SortableItem item = new SortableItem();

		item.title = source;
		item.summary = JidUtils.stripVhomeDomain(source);
		item.timestamp = timestamp.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.SlotTask.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(source));
		String didName = device.deviceName;

		// The actor's display name is stored now, so describeSlotTask prefers it over a fresh
		// lookup.
		String actorNick = getDisplayName(actor);

		JSONStringer j = new JSONStringer();
		j.object().key("sid").value(sid).key("name").value(name).key("tid").value(tid).key("tname").value(tname)
				.key("actor").value(actor).key("actorNick").value(actorNick).key("didName").value(didName).endObject();

		item.iconUrl = j.toString();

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
			// describeSlotTask leaves every field except lastChatBody filled.
			JSONObject jsonObj = new JSONObject(jsonParser);

			item.id = sortableItem.title;
			item.uid = sortableItem.summary;

			item.conversateType = 0;
			item.lastDate = sortableItem.timestamp;
			item.lastChatBody = describeSlotTask(sortableItem);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
