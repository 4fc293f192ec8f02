/*
 * Reports deletions of camera recording-calendar entries. parseMessages turns the ne:m-op
 * extension into JSON in item.iconUrl. That JSON holds subDid and actor, then either day or ago,
 * plus an optional name. buildCard and toSummary both turn it into a localized sentence through
 * buildDeleteText. onHandled removes matching schedule rows through ScheduleDao. Every failure
 * inside buildDeleteText and onHandled is printed and swallowed, never rethrown.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.ScheduleDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.ExtendedOperation;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MediaCalendarHandler extends BaseMessageHandler {

	public MediaCalendarHandler() {
		super();
	}

	/**
	 * Each key is read only if present, so absent keys stay null. The name comes from the JSON;
	 * otherwise it is the device's display text, looked up by the uid of summary and by subDid;
	 * otherwise it is subDid itself. day takes precedence over ago. With neither key present, or
	 * on any exception, the method returns null.
	 */
	private String buildDeleteText(String summary, String label) {
		String ret = null;
		
		try {
			JSONObject jo = new JSONObject(label);
			String name = null, subDid = null, day = null, ago = null, actor = null;
			
			if (jo.has("name")) {
				name = jo.getString("name");
			}
			if (jo.has("subDid")) {
				subDid = jo.getString("subDid");
			}
			if (jo.has("day")) {
				day = jo.getString("day");
			}
			if (jo.has("ago")) {
				ago = jo.getString("ago");
			}
			if(jo.has("actor")){
				actor = jo.getString("actor");
			}
			
			if (name == null) {
				String did = DeviceDataManager.getInstance(context).getDeviceUid(summary);
				name = DeviceDataManager.getInstance(context).findDevice(did, subDid).getDisplayText();
				if (name == null) {
					name = subDid;
				}
			}
			String actorSum = getDisplayName(actor);
			// The day string is cut at characters 0-3, 4-5, and 6 to the end. A value shorter than
			// six characters throws, so the method returns null.
			if (day != null) {
				// day is given as yyyyMMdd
				
				ret = context.getString(R.string.ipc_media_calendar_delete);
				ret = String.format(ret, actorSum, name, day.substring(0, 4), day.substring(4, 6),
						day.substring(6, day.length()));
			} else {
				if (ago != null) {
					// An ago of "0" selects the delete-all text. Any other ago value is passed as
					// the third format argument of the ago text.
					if (ago.equals("0")) {
						ret = context.getString(R.string.ipc_media_calendar_all_delete);
						ret = String.format(ret, actorSum, name);
					} else {
						ret = context.getString(R.string.ipc_media_calendar_ago_delete);
						ret = String.format(ret, actorSum, name, ago);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		// There is no try block here. A bad iconUrl only makes buildDeleteText return null, so the
		// card is built with null text.
		String label = item.iconUrl;
		String text = buildDeleteText(item.summary, label);
		String sub = DateTimeUtil.formatDateWithTime(item.timestamp);
		Device2 contact = getContact(item.summary);
		int status = item.status;
		int rank = item.rank;
		boolean isNotEmpty = SendThrottle.shouldSend(item.title, item.timestamp);
		return new TextMessageItem(item.title, rank, sub, isNotEmpty, status, contact.deviceName, contact.icon, text,
				true, item.summary);

	}

	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h msg) throws JSONException {
		List<SortableItem> ret = new ArrayList<SortableItem>();
		
		SortableItem item = new SortableItem();
		String from = msg.x();
		org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) msg.c(
				"delay", "urn:xmpp:delay");
		Date delayDate = new Date();
		if (delay != null) {
			delayDate = delay.f();
		} else {
			delayDate = Calendar.getInstance().getTime();
		}
		item.timestamp = delayDate.getTime();
		item.status = 1;
		item.label = MessageType.MediaCalendar.toString();
		item.position = 0;
		item.kind = 0;
		item.count = -1;
		item.title = org.jivesoftware.smack.g.t.f(from);
		item.summary = JidUtils.getLocalPart(from);
		// summary is localpart@service, or getNexucId when the local part is empty. onHandled and
		// buildDeleteText use it to find the device uid.
		if (item.summary == null || item.summary.length() == 0) {
			item.summary = super.getNexucId();
		} else {
			String server = preferences.getString("XMPP_SERVICE_NAME", "");
			item.summary = item.summary + "@" + server;
		}
		JSONStringer js = new JSONStringer();
		ExtendedOperation eo = (ExtendedOperation) msg.c("e", "ne:m-op");
		if (eo != null) {
			// The object is opened only if extra, note or type is set, and it is closed under the
			// same test, so begin and end stay paired.
			boolean open = eo.getExtra() != null || eo.getNote() != null || eo.getType() != null;
			if (open) {
				js = js.object();
			}
			// extra, stored as day, takes precedence over note, stored as ago. subDid and actor
			// are written only together with one of them.
			if(eo.getExtra() != null){
				js = js.key("subDid").value(eo.getName()).key("actor").value(eo.getLabel())
				.key("day").value(eo.getExtra());
			}else if(eo.getNote() != null){
				js = js.key("subDid").value(eo.getName()).key("actor").value(eo.getLabel())
				.key("ago").value(eo.getNote());
			}
			if(eo.getType() != null){
				// "name" is written into the same object as the keys above.
				js.key("name").value(eo.getType());
			}
			if (open) {
				js.endObject();
			}
		}
		// iconUrl is assigned from the stringer in every case, even when nothing was written to
		// it.
		item.iconUrl = js.toString();
		ret.add(item);
		return ret;
	}

	@Override
	public void onHandled(SortableItem item) {
		// Deletes schedule rows for the device uid found from summary, plus subDid and day. Either
		// key may be absent, in which case null is passed to deleteByDayAndDevice.
		try {
			ScheduleDao scheduleDao = new ScheduleDao(context);
			JSONObject jo = new JSONObject(item.iconUrl);
			String subDid = null, day = null;
			if (jo.has("subDid")) {
				subDid = jo.getString("subDid");
			}
			if (jo.has("day")) {
				day = jo.getString("day");
			}
			String did = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
			
			scheduleDao.deleteByDayAndDevice(did, subDid, day);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		Notification2 ret = new Notification2();
		ret.id = item.title;
		String text = buildDeleteText(item.summary, item.iconUrl);

		if (item.title.equals(super.getNexucId())) {
			ret.uid = super.getNexucId();
		} else {
			String jid = JidUtils.getLocalPart(item.title);
			String server = preferences.getString("XMPP_SERVICE_NAME", "");
			ret.uid = jid + "@" + server;
		}
		ret.conversateType = item.status;
		ret.lastDate = item.timestamp;
		ret.lastChatBody = text;

		return ret;
	}

}
