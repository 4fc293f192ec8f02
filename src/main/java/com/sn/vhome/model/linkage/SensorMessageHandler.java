/*
 * Turns sensor-related XMPP messages into stored items, display text, notification summaries and
 * side effects such as opening a camera player or ringing a device. parseMessages reads one of
 * three message extensions and packs its fields into a JSON string kept in item.iconUrl, tagged
 * with a chatType of 0 (rename), 1 (arm/disarm), 2 (delete) or 3 (alarm). buildCard, toSummary and
 * describeEvent parse that JSON back into localized text. onHandled uses the same JSON to notify
 * callbacks and, for online alarms, to act on the linkage list in its acts field. The chatType
 * values written in parseMessages and read in describeEvent and onHandled must stay in step.
 */
package com.sn.vhome.model.linkage;

import android.content.Context;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.constants.VisitorAction;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.element.SensorOperationElement;
import com.sn.vhome.iq.element.SensorStateElement;
import com.sn.vhome.iq.element.SwitchElement;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.sensor.HumitureSensor;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.utils.AppManager;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SensorMessageHandler extends BaseMessageHandler {

	/**
	 * Picks the localized alarm template for a two-state sensor from status "0" (idle or closed)
	 * or "1" (triggered or open); the caller formats the result with the sensor name.
	 */
	private static String getSensorStateText(SensorType sensorType,String status, Context context) {
		switch (sensorType) {
			case doorSensor:
				if(status.equals("0"))
					return context.getString(R.string.doorSensorCloseAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.doorSensorOpenAlarm);
				
			case infraredSensor:
				if(status.equals("0"))
					return context.getString(R.string.infraredSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.infraredSensorPickupAlarm);
				
			case smogSensor:
				if(status.equals("0"))
					return context.getString(R.string.smogSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.smogSensorPickupAlarm);
				
			case emergencyBtnSensor:
				if(status.equals("0"))
					return context.getString(R.string.emergencyBtnSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.emergencyBtnSensorPickupAlarm);
				
			case doorbellSensor:
				if(status.equals("0"))
					return context.getString(R.string.doorbellSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.doorbellSensorPickupAlarm);
				
			case telecontrolSensor:
				if(status.equals("0"))
					return context.getString(R.string.telecontrolSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.telecontrolSensorPickupAlarm);
				
			case unknow:
				if(status.equals("0"))
					return context.getString(R.string.unknowSensorIdleAlarm);
				
				if(status.equals("1"))
					return context.getString(R.string.unknowSensorPickupAlarm);
									
			default:
				return context.getString(R.string.unknown);
		}				
	}
	
	/**
	 * Builds the alarm sentence from the JSON "value" field. Two-state sensors go through
	 * getSensorStateText, while humiture and beam sensors feed the raw value to SensorDevice
	 * converters and print temperature and humidity, or distance.
	 */
	private static String getAlarmMessage(SensorType sensorType,String displayActor, String sensorName, JSONObject json, Context context) throws JSONException {
		
		String message = null;
		String status = json.getString("value");
		StringBuffer buffer = new StringBuffer();
		
		// getString returns the text "null" for a JSON null, which is what parseMessages writes
		// when the sensor state is null; either form switches to the generic unknown-sensor text.
		if (status == null || status.equals("null")) {
			sensorType = SensorType.unknow;
		}
		
		// An empty value counts as triggered, so a door sensor with value "" gets the open alarm
		// text.
		if("".equals(status)) {
			status = "1";
		}
		
		switch (sensorType) {
			case doorSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
			case infraredSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
			case smogSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
				
			case humitureSensor:
				// A bare SensorDevice with only type and reading is enough for toHumitureSensor to
				// expose the temperature and humidity appended below.
				SensorDevice sensordevice = new SensorDevice(null, null, null, sensorType, status, null, null);
				HumitureSensor humitureSensor = sensordevice.toHumitureSensor();
				buffer.append(String.format(context.getString(R.string.humitureSensorAlarm),sensorName));
				buffer.append(String.format(context.getString(R.string.temperatureAlarm), humitureSensor.getTemperature()));
				buffer.append(String.format(context.getString(R.string.humidityAlarm), humitureSensor.getHumidity()));
				message = buffer.toString();
				break;
																
			case beamSensor:
				SensorDevice beamSensor = new SensorDevice(null, null, null, sensorType, status, null, null);
				float beamValue = beamSensor.toBeamSensor().getDistance();
				
				buffer.append(String.format(context.getString(R.string.beamSensorAlarm),sensorName));
				buffer.append(String.format(context.getString(R.string.beamAlarm), beamValue));
				message = buffer.toString();
				break;
				
			case emergencyBtnSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
			case doorbellSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
			case telecontrolSensor:
				message = String.format(getSensorStateText(sensorType, status,context), sensorName);
				break;
				
			// Unknown sensors always use the triggered template, whatever the status.
			case unknow:
				message = String.format(context.getString(R.string.unknowSensorPickupAlarm),sensorName);
				break;
			default:
				break;
		}
		
		return message;
	}
	
	/**
	 * Rebuilds display text from the JSON written by parseMessages; chatType selects the template,
	 * and an unrecognised chatType returns null. Missing keys throw JSONException, and a dType or
	 * def that is not an enum constant name makes valueOf throw IllegalArgumentException.
	 */
	public static String describeEvent(JSONObject json, Context context, long datetime) throws JSONException {

		// A fresh handler initialised with the caller's context lets this static method reach
		// getDisplayName for the actor.
		SensorMessageHandler messageHandler = new SensorMessageHandler();
		messageHandler.init(context);
		String actor = json.getString("actor");
		actor = messageHandler.getDisplayName(actor);
		String did = json.getString("did");
		String sensorName = json.getString("name");
		
		String dType = json.getString("dType");
		SensorType sensorType = SensorType.valueOf(dType);
		
		String text = null;
		
		int chaType = json.getInt("chatType");
		switch (chaType) {
		case 0: // 修改设备通知

			StringBuffer modifyBuffer = new StringBuffer();
			modifyBuffer.append(String.format(context.getString(R.string.sensorModify), actor, did));
			modifyBuffer.append(String.format(context.getString(R.string.sensorNick), sensorName));
			text = modifyBuffer.toString();
			break;
		case 1: // 设备布防通知
			// def holds an OnOffState name as written by parseMessages; OFF picks the disarm
			// template and ON the arm template.
			OnOffState status = OnOffState.valueOf(json.getString("def"));
			switch (status) {
				case OFF:
					text = String.format(context.getString(R.string.sensorDefenceStop), actor, sensorName);
					break;
				case ON:
					text = String.format(context.getString(R.string.sensorDefenceStart), actor, sensorName);
					break;
			}
			break;
		case 2: // 删除设备通知
			text = String.format(context.getString(R.string.sensorDelete), actor, sensorName);
			break;
		case 3: // 设备告警通知
	
			String message = getAlarmMessage(sensorType,actor, sensorName, json, context);
			// The time is appended straight after the message with no separator, formatted as
			// yyyy-MM-dd HH:mm:ss.
			String timeString = DateTimeUtil.formatDate(datetime,"yyyy-MM-dd HH:mm:ss");
			
			text = message+timeString;
			
			break;
		}
		return text;
	}

	/**
	 * Parses the alarm's acts string into linkage entries. Only the first '|'-separated segment
	 * starting with "ipc" is used. It is split on ',' into actions; each action keeps the part
	 * after '$' and is split on ':' into tokens. Example: "ipc$cam1-2:view=1" gives the tokens
	 * "cam1-2" and "view=1", so deviceId is cam1, channel is 2, type is view and value is 1.
	 * Without an "ipc" segment the list is empty.
	 */
	private List<LinkageEntry> parseLinkageActs(String acts)
	{
		List<LinkageEntry> list = new ArrayList<LinkageEntry>();
		
		String[] array = acts.split("\\|");
		
		String linkage = null;
		for(String action : array)
		{
			if(action.trim().startsWith("ipc"))
			{
				linkage = action.trim();
				break;
			}
		}
		
		if(linkage != null)
		{
			String[] actions = linkage.split(",");
			
			for(String ac : actions)
			{
				// Each non-empty action yields one entry even if no token sets its type or device;
				// empty actions between consecutive commas are skipped.
				LinkageEntry entry = new LinkageEntry(this);
				
				if(ac.length() > 0)
				{
					// skip everything up to and including the '$' separator
					int start = ac.indexOf("$");
					if(start < 0) start = 0;
					
					String mainAction = ac.substring(start+1, ac.length()).trim();
					
					String[] all = mainAction.split(":");
				
					for(String one : all)
					{
						if(one.contains("="))
						{
							// The keyword is matched anywhere in the token, and view is tested
							// before ring.
							if(one.contains("view"))
							{
								entry.setType(VisitorAction.view);
								
								String[] value = one.split("=");
								if(value.length > 0)
									entry.setValue(value[1]);
							}
							else if(one.contains("ring"))
							{
								entry.setType(VisitorAction.ring);
								
								String[] value = one.split("=");
								if(value.length > 0)
									entry.setValue(value[1]);
							}
						}
						else
						{
							// A token without '=' is read as deviceId-channel; a later such token
							// overwrites an earlier one.
							String[] values = one.split("-");
							if(values.length > 0)
							{
								entry.setDeviceId(values[0].trim());
								entry.setChannel(values[1].trim());
							}
								
						}
					}
					
					
					list.add(entry);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Builds a conversation card from a stored item, reading SortableItem fields as parseMessages
	 * filled them: iconUrl holds the JSON, summary the device address, title the bare JID and
	 * status the app type. Any exception is printed and null is returned.
	 */
	@Override
	public MessageItem buildCard(SortableItem item) {
		TextMessageItem messageDetail = null;
		try {
			JSONObject json = new JSONObject(new JSONTokener(item.iconUrl));
			@SuppressWarnings("unused")
			int messageType = json.getInt("chatType");

			String createDate = DateTimeUtil.formatDateWithTime(item.timestamp);

			Device2 device = getContact(item.summary);
			int appType = item.status;
			String bareJID = item.title;
			int resource = item.rank;
			String content = describeEvent(json, context, item.timestamp);
			boolean isSend = SendThrottle.shouldSend(bareJID, item.timestamp);
			messageDetail = new TextMessageItem(bareJID, resource, createDate, isSend, appType, device.deviceName, device.icon, content, true, item.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
		}		
		return messageDetail;
	}
	
	/**
	 * Converts one incoming message into a single SortableItem. The timestamp comes from the
	 * urn:xmpp:delay extension when present, otherwise the current time. Extensions are tested in
	 * the order switch, operation, state, and the first one found decides the JSON, so a message
	 * carrying several uses only that one. If none is present, iconUrl stays unset.
	 */
	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h message) throws JSONException {
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem item = new SortableItem();
		String from = message.getFrom();
		DelayInfo delayMsgInfo = (DelayInfo) message.getExtension("delay", "urn:xmpp:delay");
		Date pubDate;
		if (delayMsgInfo == null) {
			pubDate = Calendar.getInstance().getTime();
		} else {
			pubDate = delayMsgInfo.getStamp();
		}
		item.timestamp = pubDate.getTime();
		item.status = 1;
		item.label = MessageType.Sensor.toString();
		item.position = 1;
		
		JSONStringer stringer = new JSONStringer();
		SwitchElement switchelemnt = (SwitchElement) message.getExtension("e", "ne:m-p");
		SensorOperationElement operationelement = (SensorOperationElement) message.getExtension("e", "ne:m-op");
		SensorStateElement sensorstateelement = (SensorStateElement) message.getExtension("e", "ne:m-s");
		if (switchelemnt != null) {
			// A switch element with a switch state is an arm/disarm event (chatType 1, carrying
			// def); without one it is a rename (chatType 0).
			if (switchelemnt.getSwitchState() != null) {
				item.iconUrl = stringer
								.object()
									.key("chatType").value(1)
									.key("did").value(switchelemnt.getDid())
									.key("name").value(switchelemnt.getName())
									.key("dType").value(switchelemnt.getSensorType().toString())
									.key("def").value(switchelemnt.getSwitchState().toString())
									.key("actor").value(switchelemnt.getActor())
								.endObject()
								.toString();
			} else {
				item.iconUrl = stringer
								.object()
									.key("chatType").value(0)
									.key("did").value(switchelemnt.getDid())
									.key("name").value(switchelemnt.getName())
									.key("dType").value(switchelemnt.getSensorType().toString())
									.key("actor").value(switchelemnt.getActor())
								.endObject()
								.toString();
			}
		} else if (operationelement != null) {
			item.iconUrl = stringer
							.object()
								.key("chatType").value(2)
								.key("did").value(operationelement.getDid())
								.key("name").value(operationelement.getName())
								.key("dType").value(operationelement.getSensorType().toString())
								.key("actor").value(operationelement.getActor())
							.endObject()
							.toString();
	
		} else if (sensorstateelement != null) {
				// Alarm JSON also carries the raw state as value, the linkage reading as acts, and
				// the offline flag that onHandled checks before running linkages.
				item.iconUrl = stringer
								.object()
									.key("chatType").value(3)
									.key("did").value(sensorstateelement.getDid())
									.key("name").value(sensorstateelement.getName())
									.key("dType").value(sensorstateelement.getSensorType().toString())
									.key("value").value(sensorstateelement.getState())
									.key("actor").value(sensorstateelement.getActor())
									.key("acts").value(sensorstateelement.getReading())
									.key("offline").value(sensorstateelement.isOffline())
								.endObject()
								.toString();
		}
		item.kind = 0;
		item.count = -1;
		// title is the sender's bare JID. summary is its local part plus the configured service
		// name: local part "abc" with service "srv" gives "abc@srv". With no local part,
		// getNexucId() is used instead.
		item.title = StringUtils.parseBareAddress(from);
		item.summary = JidUtils.getLocalPart(from);
        if (item.summary == null || item.summary.length() == 0) {
            item.summary = getNexucId();
        } else {
            item.summary += "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
		items.add(item);
		return items;
	}
	
	/**
	 * Runs side effects for a parsed item. For chatType 0 to 2, CallbackDispatcher is notified
	 * with the sender address, its device uid from DeviceDataManager and the sensor did. A delete
	 * also clears the device cache when the context is a NexucService. Alarms (chatType 3) run
	 * linkages. All exceptions are printed and swallowed.
	 */
	@Override
	public void onHandled(SortableItem item) {
		try {
			JSONObject json = new JSONObject(item.iconUrl);
			int messageType = json.getInt("chatType");
			String did;
			String deviceUid;
			switch (messageType) {
			case 0: //传感器修改名称
				did = json.getString("did");
				String sensorName = json.getString("name");
				SensorType dType = SensorType.valueOf(json.getString("dType"));
				deviceUid = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
                CallbackDispatcher.getInstance().notifyQuadWithMode(item.summary, deviceUid, did, sensorName, dType);
				break;
			case 1: //传感器布防
				did = json.getString("did");
				deviceUid = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
				OnOffState dstate = OnOffState.valueOf(json.getString("def"));
	            CallbackDispatcher.getInstance().notifyAuth(item.summary, deviceUid, did, dstate);
				break;
			case 2: //传感器删除
				did = json.getString("did");
				deviceUid = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
                CallbackDispatcher.getInstance().notifyControlUpdate(item.summary, deviceUid, did);
				if (context instanceof NexucService) {
                    NexucService mService = (NexucService) context;
                    if (item != null) {
                        mService.clearDeviceCache(item.summary, null, deviceUid);
                    }
                }
				break;
			case 3: //传感器告警
				// Linkages run only when the offline key is present and false; a missing key or an
				// offline sensor skips them.
				if (json.has("offline") && !json.getBoolean("offline")) {
					String actParam = json.getString("acts");
					List<LinkageEntry> linkageList = parseLinkageActs(actParam);
					
					// Each entry is resolved to a camera by device id and channel. Entries whose
					// type is neither view nor ring reach the continue and do nothing.
					for (LinkageEntry entry : linkageList) {

						String cid = entry.getDeviceId();
						String channel = entry.getChannel();
						
						String jid = DeviceDataManager.getInstance(context).getDeviceAddress(cid);
						DeviceInfo2 deviceInfo2 = DeviceDataManager.getInstance(context).findDevice(cid, channel);
						
						boolean viewing = AppManager.getInstance().isPlayerRunning();

						if (deviceInfo2 != null && deviceInfo2.getSubDid() != null) {
							if(entry.type == VisitorAction.view) {
								
								// With no player running, IpcPlayer is started with autoplay;
								// FLAG_ACTIVITY_NEW_TASK is needed because the context may be a
								// service rather than an activity. With a player already running,
								// the request goes to EventDispatcher.notifyDeviceView instead.
								if(!viewing) {
									Intent intent = new Intent(context, IpcPlayer.class);
									intent.putExtra(IntentKey.did.getKey5(), cid);
									intent.putExtra(IntentKey.nid.getKey5(), jid);
									intent.putExtra(IntentKey.subDid.getKey5(), deviceInfo2.getSubDid());
									intent.putExtra(IntentKey.name.getKey5(), deviceInfo2.getDisplayText());
									intent.putExtra(IntentKey.type.getKey5(), deviceInfo2.getDeviceType());
									intent.putExtra(IntentKey.isPlay.getKey5(), true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else {
									EventDispatcher.getInstance().notifyDeviceView(jid, cid, deviceInfo2);
								}

							} else if(entry.type == VisitorAction.ring) {
								
								// The ring text is the linkageRingIpc template filled with the
								// sensor name, falling back to the sensor did; the camera label
								// falls back to the channel. Nothing is sent when the application
								// has no service.
								VhomeApplication vhome = VhomeApplication.getInstance();
								NexucService nexucService = vhome.getNexucService();

								String linkage = context.getResources().getString(R.string.linkageRingIpc);
								String sensor = json.getString("name");
								
								String ipcName = deviceInfo2.getDisplayText();
								if (ipcName == null || ipcName.trim().length() == 0) {
									ipcName = channel;
								}

								if (sensor == null || sensor.trim().length() == 0) {
									sensor = json.getString("did");
								}

								String text = String.format(linkage, sensor);

								if(nexucService != null)
									nexucService.ringDevice(cid, jid, deviceInfo2, text, ipcName, nexucService);
							}
							continue;
						}

						// Reached only when the device lookup fails or the device has no
						// sub-device id; the loop then ends, so later entries are not processed.
						break;
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the conversation summary for an item, with id set to the bare JID in title. If
	 * describeEvent or another step throws, only id is set and the partly filled notification is
	 * still returned.
	 */
	@Override
	public Notification2 toSummary(SortableItem item) {
		Notification2 notification = new Notification2();
		notification.id = item.title;
		try {
			JSONObject json = new JSONObject(item.iconUrl);
			String content= describeEvent(json, context, item.timestamp);
			// uid is getNexucId() when the title equals it; otherwise it is the title's local part
			// plus the configured service name, the same form parseMessages gives summary.
			if (item.title.equals(getNexucId())) {
				notification.uid = getNexucId();
			} else {
				notification.uid = JidUtils.getLocalPart(item.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
			}
			notification.conversateType = item.status;
			notification.lastDate = item.timestamp;
			notification.lastChatBody = content;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notification;
	}
}
