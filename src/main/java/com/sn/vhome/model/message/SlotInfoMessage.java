/*
 * Handles slot information messages: parseMessages reads a SlotNickElement and stores its sid,
 * nick, name, appl and actor, plus the resolved actor and device names, as JSON in the item's
 * iconUrl. buildCard and toSummary both render that JSON through describeSlotInfo into a localized
 * sentence naming the actor, the slot name, its nickname and its appliance category. onHandled
 * writes the nickname and appliance back to the device store for that slot. Every consumer parses
 * iconUrl, so parseMessages must have produced the item first.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.DeviceStore2;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.constants.SmartDeviceType;
import com.sn.vhome.iq.element.ElementHolderIq;
import com.sn.vhome.iq.element.SlotNickElement;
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

public class SlotInfoMessage extends BaseMessageHandler {
	
	/**
	 * Maps a SmartDeviceType value to its localized label, e.g. the Router value becomes the gw
	 * string and Other becomes the other string; a category that matches no type, including null,
	 * is returned unchanged.
	 */
	private String localizeCategory(String category) {
    	if (SmartDeviceType.Cooker.getValue().equals(category)) {
    		category = context.getString(R.string.Cooker);
    	} else if (SmartDeviceType.Dispenser.getValue().equals(category)) {
    		category = context.getString(R.string.Dispenser);
    	} else if (SmartDeviceType.Fans.getValue().equals(category)) {
    		category = context.getString(R.string.Fans);
    	} else if (SmartDeviceType.Heater.getValue().equals(category)) {
    		category = context.getString(R.string.Heater);
    	} else if (SmartDeviceType.Humidifier.getValue().equals(category)) {
    		category = context.getString(R.string.Humidifier);
    	} else if (SmartDeviceType.Kettle.getValue().equals(category)) {
    		category = context.getString(R.string.Kettle);
    	} else if (SmartDeviceType.Lamp.getValue().equals(category)) {
    		category = context.getString(R.string.Lamp);
    	} else if (SmartDeviceType.Other.getValue().equals(category)) {
    		category = context.getString(R.string.other);
    	} else if (SmartDeviceType.Router.getValue().equals(category)) {
    		category = context.getString(R.string.gw);
    	} else if (SmartDeviceType.Soymilk.getValue().equals(category)) {
    		category = context.getString(R.string.Soymilk);
    	} else if (SmartDeviceType.Switch.getValue().equals(category)) {
    		category = context.getString(R.string.Switch);
    	} else if (SmartDeviceType.Thermostats.getValue().equals(category)) {
    		category = context.getString(R.string.Thermostats);
    	}
    	return category;
	}
	
	/**
	 * Builds the third argument of the slotInfo template from two fragments, nick formatted
	 * through slotInfoName and appl through slotInfoAppl after localizeCategory, joined with no
	 * separator; the actor argument prefers the stored actorNick and only resolves the raw actor
	 * id when that key is absent.
	 */
	private String describeSlotInfo(SortableItem message) throws JSONException {
		String content = message.iconUrl;
		JSONTokener jsonParser = new JSONTokener(content);
		JSONObject jsonObj = new JSONObject(jsonParser);
		String nick = "";
		String appl = "";

		if (jsonObj.getString("nick") != null) {
			nick = String.format(context.getString(R.string.slotInfoName), jsonObj.getString("nick"));
		}
		if (jsonObj.getString("appl") != null) {
			appl = String.format(context.getString(R.string.slotInfoAppl), localizeCategory(jsonObj.getString("appl")));
		}

		String sid = jsonObj.getString("sid");
		String name = jsonObj.getString("name");
		String actor = jsonObj.has("actorNick") ? jsonObj.getString("actorNick") : getDisplayName(jsonObj
				.getString("actor"));

		return String.format(context.getString(R.string.slotInfo), actor, name, nick + appl);
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		MessageItem rtn = null;
		// Any exception while reading the device or the JSON is printed and leaves rtn null, so
		// callers get null instead of a partial card.
		try {
			String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
			// The device is looked up by summary, the stripped sender id set in parseMessages; its
			// name and icon become the card's nickname and avatar.
			Device2 device = getContact(message.summary);
			int status = message.status;
			String nickname = device.deviceName;
			int rank = message.rank;
			android.graphics.Bitmap headUrl = device.icon;
			String text = describeSlotInfo(message);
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

		// The element under e / ne:m-p must be an ElementHolderIq wrapping a SlotNickElement; any
		// other type throws ClassCastException, which the declared JSONException does not cover.
		SlotNickElement snie = (SlotNickElement) ((ElementHolderIq) obj).getElement();
		String sid = snie.getSid();
		String nick = snie.getNick();
		String name = snie.getName();
		String appl = snie.getAppl();
		String actor = snie.getActor();

		// jid and summary hold the same stripped value while title keeps the full source;
		// onHandled keys its device lookup on jid.
		String jid = JidUtils.stripVhomeDomain(source);

		SortableItem item = new SortableItem();

		item.title = source;
		item.summary = JidUtils.stripVhomeDomain(source);
		item.timestamp = timestamp.getTime();
		item.kind = 0;
		item.count = -1;
		item.status = 1;
		item.label = MessageType.SlotInfo.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(source));
		String didName = device.deviceName;

		// The actor's display name is resolved once here and stored, so describeSlotInfo can use
		// actorNick without another lookup.
		String actorNick = getDisplayName(actor);

		JSONStringer j = new JSONStringer();
		j.object().key("jid").value(jid).key("sid").value(sid).key("nick").value(nick).key("name").value(name)
				.key("appl").value(appl).key("actor").value(actor).key("actorNick").value(actorNick).key("didName")
				.value(didName).endObject();

		item.iconUrl = j.toString();

		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(item);

		return items;
	}

	@Override
	public void onHandled(SortableItem message) {
		String content = message.iconUrl;
		JSONTokener jsonParser;
		JSONObject jsonObj;
		try {
			jsonParser = new JSONTokener(content);
			jsonObj = new JSONObject(jsonParser);

			String jid = jsonObj.getString("jid");
			String appl = jsonObj.getString("appl");
			String sid = jsonObj.getString("sid");

			// A null, empty or whitespace-only jid skips the store update entirely.
			if (jid != null && jid.trim().length() > 0) {
				String name = jsonObj.getString("nick");
				RosterStore store2 = new RosterStore(context);
				// The stored jid is mapped to a device uid, and the slot's nick, not its name
				// field, is written as the name together with appl for that sid.
				String vDid = DeviceDataManager.getInstance(context).getDeviceUid(jid);
				DeviceStore2 store = new DeviceStore2(context);
				store.updateNameAndAppl(vDid, sid, name, appl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem sortableItem) {
		Notification2 item = new Notification2();
		String content = sortableItem.iconUrl;
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(content);
			// Parsing first means malformed JSON throws before any field is set, giving an empty
			// Notification2; a failure inside describeSlotInfo instead leaves id, uid,
			// conversateType and lastDate filled but lastChatBody unset.
			JSONObject jsonObj = new JSONObject(jsonParser);

			item.id = sortableItem.title;
			item.uid = sortableItem.summary;

			item.conversateType = 0;
			item.lastDate = sortableItem.timestamp;
			item.lastChatBody = describeSlotInfo(sortableItem);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
