/*
 * Handles messages that change an IPC camera's defence settings, either its record mode or its
 * timer. parseMessages copies the record-settings extension into JSON on a SortableItem and stores
 * the device uid looked up from the sender's node id. buildCard and toSummary both turn that JSON
 * into the same sentence through buildDefenceText. onHandled pushes a new record mode to
 * EventDispatcher. A mode written by parseMessages is read back with RecordMode.valueOf, so its
 * string form must be a RecordMode constant name.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.RecordSettings;
import com.sn.vhome.service.callback.EventDispatcher;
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
import org.json.JSONTokener;

public class IpcDefenceModifyMessage extends BaseMessageHandler {

	/**
	 * Builds the notice from the stored JSON; actor, subDid, name and did must all be present or
	 * JSONException is thrown. The device is looked up by did and subDid, and subDid replaces a
	 * blank display name. "mode" selects the record-mode notices, "timer" the timer notices, and
	 * JSON with neither gives null.
	 */
	private String buildDefenceText(String nid, JSONObject jsonObject) throws JSONException {
		String actor = jsonObject.getString("actor");
		// The actor id is replaced by getDisplayName before it goes into the text.
		actor = getDisplayName(actor);
		String subDid = jsonObject.getString("subDid");
		jsonObject.getString("name");
		String did = jsonObject.getString("did");
		DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(did, subDid);
		String deviceName = device.getDisplayText();
		if (deviceName == null || deviceName.trim().length() == 0) {
			deviceName = subDid;
		}
		String tip = null;
		String notice1 = context.getString(R.string.ipcDefenceModifyStart);
		String notice2 = context.getString(R.string.ipcDefenceModifyStop);
		if (jsonObject.has("mode")) {
			String mode = jsonObject.getString("mode");
			// valueOf throws IllegalArgumentException for a name outside RecordMode, and that
			// exception propagates to the caller.
			RecordMode syncMode = RecordMode.valueOf(mode);
			switch (syncMode) {
			// None uses the stop notice with actor and device; every other mode uses the start
			// notice with the localized mode name as the third argument.
			case None:
				tip = String.format(notice2, actor, deviceName);
				break;
			case Shoot: {
				String modeName = context.getString(R.string.ipc_mode_shot);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			case Alarm: {
				String modeName = context.getString(R.string.ipc_mode_alarm);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			case Record: {
				String modeName = context.getString(R.string.ipc_mode_record);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			case Arecord: {
				String modeName = context.getString(R.string.ipc_mode_arecord);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			case Arecordalarm: {
				String modeName = context.getString(R.string.ipc_mode_arecordalarm);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			case Unknown: {
				String modeName = context.getString(R.string.unknown);
				tip = String.format(notice1, actor, deviceName, modeName);
				break;
			}
			}
		} else if (jsonObject.has("timer")) {
			String timer = jsonObject.getString("timer");
			SwitchState syncMode = SwitchState.valueOf(timer);
			String notice = context.getString(R.string.ipcDefenceTimerStart);
			// period has the form "start-stop", e.g. "08:00-18:00" gives start "08:00" and stop
			// "18:00"; a period without "-" makes ps[1] throw, which leaves stop null in the text.
			String period = jsonObject.getString("period");
			switch (syncMode) {
			case on:
				String start = null, stop = null;
				if (period != null) {
					try {
						String[] ps = period.split("-");
						start = ps[0];
						stop = ps[1];
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				tip = String.format(notice, actor, deviceName, start, stop);
				break;
			// off ignores period and uses the timer-stop notice.
			case off:
				tip = String.format(context.getString(R.string.ipcDefenceTimerStop), actor, deviceName);
				break;
			}
		}
		return tip;
	}
	
	@Override
	public MessageItem buildCard(final SortableItem item) {
		TextMessageItem messageItem = null;

		String dbMessage = item.iconUrl;
		try {
			JSONObject jsonObject = new JSONObject(
					new JSONTokener(dbMessage));
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 contactInfo = getContact(item.summary);
			int status = item.status;
			int version = item.rank;
			// text may be null when the JSON holds neither mode nor timer.
			String text = buildDefenceText(item.summary, jsonObject);
			
			boolean isShowChatTime = SendThrottle.shouldSend(item.title, item.timestamp);
			// Any exception thrown before this line leaves messageItem null.
			messageItem = new TextMessageItem(item.title, version, date,
					isShowChatTime, status, contactInfo.deviceName, contactInfo.icon, text, true, item.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageItem;
	}


	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h message)
			throws JSONException {
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem sItem = new SortableItem();

		String from = message.x(); // 消息发送者
		Date serverDate = null;
		org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) message.c("delay",
				"urn:xmpp:delay");
		if (delay == null) {
			serverDate = Calendar.getInstance().getTime();
		} else {
			serverDate = delay.f();
		}
		sItem.timestamp = serverDate.getTime();
		sItem.status = 1;
		sItem.label = MessageType.IPCDefenceModify.toString();
		sItem.position = 0;
		JSONStringer stringer = new JSONStringer();
		RecordSettings rs = (RecordSettings) message.c("e",
				"ne:m-p");
		if (rs != null) {
			// The extension's getters map onto the stored keys: preRecord gives subDid, snapshot
			// gives name, remark gives period and path gives actor.
			String subDid = rs.getPreRecord();
			String name = rs.getSnapshot();
			RecordMode mode = rs.getRecordMode();
			SwitchState timer = rs.getTimerState();
			String period = rs.getRemark();
			String actor = rs.getPath();
			String nid = JidUtils.stripVhomeDomain(from);

			DeviceDataManager ddm = DeviceDataManager.getInstance(context);
			// The JSON "did" is the device uid found from the sender's node id, and onHandled
			// later passes it on as nid.
			String did = ddm.getDeviceUid(nid);

			// A timer state takes precedence over a mode, so a stored record holds "timer" or
			// "mode" but not both; with neither, or with no extension, iconUrl is not set here.
			if (timer != null) {
				sItem.iconUrl = stringer
						.object().key("did").value(did).key("subDid")
						.value(subDid).key("name").value(name)
						.key("timer").value(timer.toString())
						.key("period").value(period).key("actor").value(actor)
						.endObject().toString();
			} else if (mode != null) {
				// The mode is stored through its string form, which buildDefenceText and onHandled
				// read back with RecordMode.valueOf.
				sItem.iconUrl = stringer
						.object().key("did").value(did).key("subDid")
						.value(subDid).key("name").value(name)
						.key("mode").value(mode).key("actor").value(actor)
						.endObject().toString();
			}
		}
		sItem.kind = 0;
		sItem.count = -1;
		sItem.title = org.jivesoftware.smack.g.t.f(from);
		sItem.summary = JidUtils.getLocalPart(from);
		// summary is the local part plus "@" and the XMPP_SERVICE_NAME preference, falling back to
		// getNexucId() when the local part is empty.
		if (sItem.summary != null && sItem.summary.length() != 0) {
			sItem.summary = sItem.summary
					+ "@"
					+ preferences
							.getString("XMPP_SERVICE_NAME", "");
		} else {
			sItem.summary = getNexucId();
		}
		items.add(sItem);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {
		try {
			JSONObject jsonObject = new JSONObject(item.iconUrl);
			// Only mode changes are forwarded; timer records change nothing here, and bad JSON or
			// an unknown mode is printed and dropped.
			if (jsonObject.has("mode")) {
				String subDid = jsonObject.getString("subDid");
				String nid = jsonObject.getString("did");
				String mode = jsonObject.getString("mode");
				RecordMode syncModel = RecordMode.valueOf(mode);
				EventDispatcher.getInstance().updateRecordMode(nid, subDid, syncModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Notification2 toSummary(SortableItem item)
			throws JSONException {
		Notification2 summaryObject = new Notification2();
		summaryObject.id = item.title;
		JSONObject jsonObj = new JSONObject(item.iconUrl);
		// The summary body is the same sentence that buildCard shows on the card.
		String text = buildDefenceText(item.summary, jsonObj);

		// The own nexuc id is kept as is; any other title becomes its local part plus "@" and the
		// service name.
		if (item.title.equals(getNexucId())) {
			summaryObject.uid = getNexucId();
		} else {
			summaryObject.uid = JidUtils.getLocalPart(item.title)
					+ "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		summaryObject.conversateType = item.status;
		summaryObject.lastDate = item.timestamp;
		summaryObject.lastChatBody = text;
		return summaryObject;
	}

}
