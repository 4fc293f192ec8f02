/*
 * Turns scene-linkage alarm messages into stored items, chat cards and conversation summaries, and
 * acts on them when handled. parseMessages reads the sensor data element and pulls the alarm text
 * out of the embedded rule JSON. It then packs sid, name, ruleStr, msg and isOffline as a JSON
 * string into the item's iconUrl field. buildCard and toSummary parse that string to format the
 * displayed text, and onHandled parses it again to open the camera player or show a reminder. The
 * JSON in iconUrl is what carries data between these methods, so its keys must match in all four.
 */
package com.sn.vhome.model.b.scene;

import android.app.Activity;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.iq.sensor.SensorDataIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * @Description: 场景联动报警消息
 */
public class SceneAlarmHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem it) {
		int status = it.status;
		int rank = it.rank;
		TextMessageItem msg = null;
		String dateString = DateTimeUtil.formatDateWithTime(it.timestamp);
		Device2 device = getContact(it.summary);
		JSONObject jsonObject = null;			
		String jsonStr = it.iconUrl;
		try {
			jsonObject = new JSONObject(new JSONTokener(jsonStr));
			String msgStr = null;
			if (jsonObject.has("msg")) {
				msgStr = jsonObject.getString("msg");
			}
			// getString throws when 'name' is missing. The object is already parsed by then, so
			// the raw-text fallback below does not run and the method returns null.
			String deviceName = jsonObject.getString("name");

			String alarmText = null;
			// A key written with a JSON null value comes back from getString as the text 'null',
			// so that string is treated the same as a missing message.
			if (msgStr == null || "".equals(msgStr) || "null".equals(msgStr)) {
				alarmText = String.format(
						context.getString(R.string.scene_alarm_msg), deviceName);
			} else {
				alarmText = String.format(context.getString(R.string.scene_alarm_msg_ed), deviceName, msgStr);
			}
			
			msg = new TextMessageItem(it.title, rank, dateString,
					true, status, device.deviceName,
					device.icon, alarmText, true, it.summary);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jsonObject is still null here only when parsing failed. The length check keeps an empty
		// payload out, and a known contact is needed to supply the name and icon.
		if(jsonObject == null && (jsonStr.length() > 0) && device != null){
			boolean displayTime = SendThrottle.shouldSend(it.title, it.timestamp);
			msg	= new TextMessageItem(it.title, rank, dateString, displayTime, status,
					device.deviceName, device.icon, jsonStr, true, it.summary);
		}
		
		return msg;
	}

	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h xmppMessage)
			throws JSONException {
		String address = xmppMessage.x();
		// 获得消息的延迟时间
		org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) xmppMessage.c(
				"delay", "urn:xmpp:delay");
		Date d = null;
		// Without a delay element the current time is used. When a delayed date is present, it
		// becomes the item timestamp.
		if(delay != null){
			d = delay.f();
		}else if(d == null){ //use the current date when we have no date
			d = new Date(System.currentTimeMillis());
		}
		SortableItem sortableItem = new SortableItem();
		sortableItem.title = t.f(xmppMessage.x());
		sortableItem.summary = JidUtils.getLocalPart(address);
		// The summary becomes the sender's contact id: local part 'abc' with service name 'host'
		// gives 'abc@host'. An empty local part uses getNexucId() instead.
		if(sortableItem.summary == null || sortableItem.summary.length() == 0){
			sortableItem.summary = getNexucId();
		}else{
			sortableItem.summary = sortableItem.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		sortableItem.timestamp = System.currentTimeMillis();
		sortableItem.timestamp = d.getTime();
		sortableItem.kind = 0;
		sortableItem.count = 0 - 1;
		sortableItem.status = 1;
		sortableItem.label = MessageType.SceneAlarm.toString();
		// The object returned for 'e' in 'ne:m-s' is cast to SensorDataIq. Its title, extra (the
		// rule JSON), key and enabled flag fill the payload below.
		SensorDataIq dataIq = (SensorDataIq) xmppMessage.c("e", "ne:m-s");
		String name = dataIq.getTitle();
		String ruleStr = dataIq.getExtra();
		String id = dataIq.getKey();
		// The enabled flag is stored under isOffline, and onHandled takes no action when it is
		// true.
		boolean isOffline = dataIq.isEnabled();
		String msg = null;
		RuleRecord ruleRecord = new RuleRecord();
		try {
			ruleRecord.parseRuleRecord(new JSONObject(ruleStr));
			if(ruleRecord.getAlarmRecord() != null){
				msg = ruleRecord.getAlarmRecord().getMessage();
			}else{
				msg = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Alarms whose rule has no message text are dropped here instead of being shown.
		if(StringUtils.isBlankOrNull(msg)){
			return null;
		}
		JSONStringer stringer = new JSONStringer();
		if (msg != null) {
			// Example payload:
			// {"sid":"7","name":"Door","ruleStr":"{...}","msg":"Open","isOffline":false}. The full
			// rule JSON is kept so onHandled can parse it again.
			sortableItem.iconUrl = stringer.object().key("sid").value(id)
					.key("name").value(name).key("ruleStr").value(ruleStr)
					.key("msg").value(msg).key("isOffline").value(isOffline)
					.endObject().toString();
		} else {
			sortableItem.iconUrl = stringer.object().key("sid").value(id)
					.key("name").value(name).key("ruleStr").value(ruleStr).key("isOffline").value(isOffline)
					.endObject().toString();
		}
		
		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(sortableItem);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {
		// IPC报警时直接跳转
		RuleRecord ruleRecord = new RuleRecord();
		JSONObject jsonObject = null;
		AlarmRecord alarm = null;
		try {
			jsonObject = new JSONObject(new JSONTokener(item.iconUrl));
			boolean isOffline = jsonObject.getBoolean("isOffline");
			if(isOffline) {
				return;
			}
			ruleRecord.parseRuleRecord(new JSONObject(jsonObject
					.getString("ruleStr")));
			alarm = ruleRecord.getAlarmRecord();
			if (alarm == null)
				return;
		} catch (Exception e) {
			e.printStackTrace();
			alarm = null;
		}
		if (alarm != null) {
			DeviceInfo2 device = DeviceDataManager
					.getInstance(context).findDevice(alarm.getDid(), alarm.getSubDid());
			// Both the player and the reminder need the sub-device, so a missing record or subDid
			// stops the method here.
			if (device == null || device.getSubDid() == null)
				return;
			AppManager appManager = AppManager.getInstance();
			String nid = DeviceDataManager.getInstance(
					context).getDeviceAddress(alarm.getDid());
			if(Ne500Defines.IpcAct.ViewMonitoringAct.equals(alarm.getAct())) {
				// Any open player is finished and removed from AppManager first, so the intent
				// below starts a fresh instance for this device.
				Activity activity = appManager.getActivity(IpcPlayer.class.getCanonicalName());
				if(activity != null) {
					appManager.removeActivity(activity);
					activity.finish();
				}
				Intent intent = new Intent(
						context,
						IpcPlayer.class);

				intent.putExtra(IntentKey.did.getKey(), alarm.getDid());
				intent.putExtra(IntentKey.nid.getKey(), nid);
				intent.putExtra(IntentKey.subDid.getKey(), device.getSubDid());
				intent.putExtra(IntentKey.name.getKey(),
						device.getDisplayText());
				intent.putExtra(IntentKey.type.getKey(),
						device.getDeviceType());
				intent.putExtra(IntentKey.isPlay.getKey(), true);
				// NEW_TASK is needed because context may not be an Activity, and Android will not
				// start an activity from a non-Activity context without this flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context
						.startActivity(intent);
			} else if(Ne500Defines.IpcAct.PopupRemindersAct.equals(alarm.getAct())) {
				NexucService service = VhomeApplication.getInstance().getNexucService();
				String messageFormat = context.getResources().getString(R.string.linkageRingIpc);
				String name = null;
				try {
					name = jsonObject.getString("name");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String deviceName = device.getDisplayText();
				// A blank display name falls back to the sub-device id.
				if(deviceName == null || deviceName.trim().length() == 0) {
					deviceName = alarm.getSubDid();
				}
				// A blank rule name falls back to the sid stored by parseMessages, and
				// linkageRingIpc is formatted with the result.
				if(name == null || name.trim().length() == 0) {
					try {
						name = jsonObject.getString("sid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String message = String.format(messageFormat, name);
				// The reminder is shown only when the application currently holds a service
				// instance.
				if(service != null)
					service.showIpcReminder(alarm.getDid(), nid, device, message, deviceName, service);
			}
			
		}
	}

	@Override
	public Notification2 toSummary(SortableItem item) {
		Notification2 enty = new Notification2();
		enty.id = item.title;
		enty.uid = item.summary;
		enty.conversateType = 0;
		enty.lastDate = item.timestamp;
		JSONObject jsonObject = null;			
		String jsonStr = item.iconUrl;
		try {
			jsonObject = new JSONObject(new JSONTokener(jsonStr));
			String msgStr = null;
			if (jsonObject.has("msg")) {
				msgStr = jsonObject.getString("msg");
			}
			String deviceName = jsonObject.getString("name");

			String alarmText = null;
			if (msgStr == null || "".equals(msgStr) || "null".equalsIgnoreCase(msgStr)) {
				alarmText = String.format(
						context.getString(R.string.scene_alarm_msg), deviceName);
			} else {
				alarmText = String.format(context.getString(R.string.scene_alarm_msg_ed), deviceName, msgStr);
			}
			
			enty.lastChatBody = alarmText;
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject == null){
			enty.lastChatBody = item.iconUrl;
		}
		return enty;
	}

}
