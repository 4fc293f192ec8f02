package com.sn.vhome.model.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.xml.GrantResult;
import com.sn.vhome.database.ChatDatabase;
import com.sn.vhome.database.ConversationDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.database.VoteStore;
import com.sn.vhome.gateway.OnlineState;
import com.sn.vhome.model.DetailItem;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.MentionInfo;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.HandlerFactory;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageProcessor;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.message.NoopHandler;
import com.sn.vhome.model.linkage.SensorMessageHandler;
import com.sn.vhome.model.ne500.AlarmRecord;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;
import com.sn.vhome.service.callback.CallbackDispatcher2;
import com.sn.vhome.service.callback.ConnectionListener;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.service.callback.EventDispatcher6;
import com.sn.vhome.service.callback.JsonEventCallback;
import com.sn.vhome.service.callback.MessageDispatcher;
import com.sn.vhome.service.callback.SubDeviceDispatcher;
import com.sn.vhome.service.callback.ServiceCallback;
import com.sn.vhome.service.callback.ServiceEventHub;
import com.sn.vhome.service.callback.TimerListener2;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.service.codec.Rule;
import com.sn.vhome.service.codec.RuleFactory;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.ui.conversation.picshow.PicSource;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.RingtonePlayer;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.ConflictNotifier;
import com.sn.vhome.widgets.message.MessageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * Implements the listener interfaces so the dispatchers it joins in the constructor can call back
 * into it; one instance serves the whole process through getInstance.
 */
public class ChatMessageManager implements ChatListener,
		ServiceCallback, JsonEventCallback, TimerListener2, ConnectionListener {

	private static final String TAG = ChatMessageManager.class.getCanonicalName();
	/**
	 * Context from the first getInstance call, kept for the instance's lifetime and used for every
	 * database, resource and preference access below.
	 */
	Context context;
	private NexucService service;
	/**
	 * Set to true through setStopped when onComplete runs.
	 */
	private boolean stopped = false;
	/**
	 * Created on the first getInstance call with a non-null context; the contexts of later calls
	 * are ignored.
	 */
	private static ChatMessageManager instance;
	/**
	 * Page size for loadChatList and loadChatPage: each query asks ChatDatabase for at most this
	 * many rows, here 10.
	 */
	private static int chatListLimit = 10;
	/**
	 * Sound player used by showNotification while the app is in the foreground; it stays null
	 * until setRingtonePlayer is called.
	 */
	private RingtonePlayer callback;
	/**
	 * Receives the delayed messages queued by scheduleNotification, what 1 for chats and what 2
	 * for alarms, each carrying a PendingMessage.
	 */
	private Handler handler = new ChatHandler(this);
	
	// alarm and notice chat types, dropped (marked handled, never stored) when alarm messages are filtered
	private static MessageType[] excludedChatTypes = new MessageType[] { MessageType.GroupPresence,
		MessageType.GroupGrant, MessageType.GroupDestroy, MessageType.MmiRosterCard,
		MessageType.MmiHostBlacklist, MessageType.MmiGatewayConfigure,
		MessageType.StorageAlarm, MessageType.IpcAlarm, MessageType.Sensor,
		MessageType.SceneAlarm, MessageType.LocalVhome, MessageType.HostBehavior,
		MessageType.HostCard, MessageType.IPCMove};
			
	/**
	 * If the context is the NexucService itself, it becomes the service; otherwise the service is
	 * taken from the application object, and onNexucServiceReady can replace it later.
	 */
	private ChatMessageManager(Context context) {
		this.context = context;
		if (context instanceof NexucService) {
			service = (NexucService) context;
		} else {
			service = VhomeApplication.getInstance().getNexucService();
		}
		// Joining each dispatcher lets its events reach the interface methods below; onComplete
		// and finalize undo these registrations.
		ServiceEventHub.getInstance().register(ChatMessageManager.this);
		MessageDispatcher.getInstance().register(this);
		UiEventDispatcher.getInstance().register(this);
		EventDispatcher6.getInstance().register(this);
		CallbackDispatcher2.getInstance().addListener(this);
	}

	/**
	 * Returns null for a null context without creating anything; otherwise the context of the
	 * first caller fixes the instance for good.
	 */
	public static ChatMessageManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new ChatMessageManager(context);
		}
		return instance;
	}

	/**
	 * Rewrites an alarm item in place. On entry iconUrl holds the raw JSON payload and height
	 * holds the alarm kind that prepareMessage set: 1 storage, 2 camera, 3 sensor. Any other
	 * height, including the 4 used for Linkage, yields an empty text. On exit iconUrl holds the
	 * display text, and for camera alarms ext, source, caption and ratio hold media details.
	 */
	private DetailItem formatAlarmMessage(DetailItem item){
		JSONObject json;
		try {
			String deviceName = null;
			String deviceUid = null;
			String mid = null;
			// The default media class is Video; a JSON type field replaces it when present and not
			// the text null.
			String type = String.valueOf(MediaType.Video.getValue());
			String deviceId = null;
			String desp = null;
			// A parse failure here, or a missing key read with getString below, goes to the
			// JSONException handler, which clears the display fields.
			json = new JSONObject(item.iconUrl);
			switch(item.height){
			case 1:
			{
				// For a storage alarm the free value is put into the storage template; for
				// example, free "2GB" gives that template filled with 2GB.
				String capacity = json.getString("free");
				desp = String.format(context.getString(R.string.storageSpaceAlarm),capacity);
				item.iconUrl = desp;
				break;
			}
			case 2:
			{
				// The name key must exist because getString throws otherwise, but the name shown
				// to the user comes from DeviceDataManager below.
				deviceName = json.getString("name");
				deviceId = json.getString("did");
				
				// The sender in summary gives a device uid, and that uid plus did finds the stored
				// device, whose name replaces the JSON one; a blank stored name falls back to did.
				deviceUid = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
				deviceName = DeviceDataManager.getInstance(context).findDevice(
						deviceUid, deviceId).getName();
				if (deviceName == null || deviceName.trim().length() == 0) {
					deviceName = deviceId;
				}	
				
				// Payloads with mid go through the action handling below; payloads without it take
				// the day/res branch and return early.
				if (json.has("mid")){
					
					RuleFactory factory = RuleFactory.getInstance();
					Rule rule = null;
					int ruleId = 0;
					// The rule is created with id 0 from the mid text. A matching rule keeps mid
					// as it is, a non-matching one replaces it with the rule's description, and a
					// null rule leaves mid null.
					rule = factory.createRule(ruleId, json.getString("mid"));
					
					if(rule != null){
						if(rule.matches()){
							mid = json.getString("mid");
						}else{
							mid = rule.getDescription();
						}
					}
					else{
						mid = null;
					}
					
					// A type equal to the text null is ignored, so the Video default stays.
					if (json.has("type") && json.get("type") != null && !json.getString("type").trim().equals("null")){
						type = json.getString("type");						
					}
					
					// ext keeps the full mid value, before mid is cut down to its last path
					// segment below.
					item.ext = mid;
					item.source = deviceId;
					if(mid != null){
						// Keeps only the text after the last slash; for example, a/b/c.mp4 becomes
						// c.mp4, while a value with no slash or ending in a slash stays whole.
						int sepIndex = mid.lastIndexOf("/");
						if(sepIndex >= 0 && sepIndex < mid.length() - 1){
							mid = mid.substring(sepIndex + 1, mid.length());
						}				
					}
				
				} else {
					// The text is set only when both day and res are present; otherwise the item
					// is returned with iconUrl still holding the raw JSON.
					if (json.has("day") && json.has("res")){
						int chatType = MediaType.Video.getValue();
						String day = null;
						String res = null;
						
						if(json.has("day")){
							day = json.getString("day");
						}
						
						if (json.has("res")){
							res = json.getString("res");
						}
						
						// A res that is blank or the text null gives the plain start text and
						// leaves caption, ext, source and ratio untouched.
						if (res != null && res.trim().length() > 0 && !res.equals("null")) {
							desp = String.format(context.getString(R.string.ipcAlarmStartWithVideoMid),deviceName);	
							item.iconUrl = desp;
							item.caption = day;
							item.ext = res;
							item.source = deviceId;
							// ratio records the media class, which in this branch is always Video.
							item.ratio = chatType;
						}
						else{
							desp = String.format(context.getString(R.string.ipcAlarmStart),deviceName);
							item.iconUrl = desp;
						}
					}
					// Returning here skips the action switch, which works on mid and chatClass.
					return item;
				}
				
				// action defaults to 1 when the key is missing or not numeric; the catch swallows
				// both the JSONException and the NumberFormatException.
				int action = 1;
				try {
					action = Integer.valueOf(json.getString("action"));
				} catch (Exception e) {
				}
				
				// -1 stands for a type that does not parse as an integer, so it matches neither
				// Picture nor Video below.
				int chatClass = -1;
				try {
					chatClass = Integer.valueOf(type);
				} catch (Exception e) {
				}
				
				item.ratio = chatClass;
				
				// Action 0 gives the end text, 1 the start text, and any other value falls to
				// default. With a non-blank mid and the Picture class, iconUrl keeps the raw JSON;
				// with no mid, the plain start or end template is used.
				switch (action) {
				case 0:
					if (mid != null && mid.trim().length() > 0){
						if(MediaType.Picture.getValue() != chatClass){
							if(MediaType.Video.getValue() == chatClass){
								desp = String.format(context.getString(R.string.ipcAlarmEndWithVideoMid),deviceName);	
								item.iconUrl=desp;
							}else{
								desp = String.format(context.getString(R.string.ipcAlarmEndWithVideoMid),deviceName);
								item.iconUrl=desp;
							}
						}
					}
					else{
						desp = String.format(context.getString(R.string.ipcAlarmEnd),deviceName);	
						item.iconUrl=desp;
					}
					break;
				case 1:
					if (mid != null && mid.trim().length() > 0){
						if(MediaType.Picture.getValue() != chatClass){
							if(MediaType.Video.getValue() == chatClass){
								desp = String.format(context.getString(R.string.ipcAlarmStartWithVideoMid),deviceName);	
								item.iconUrl=desp;
							}else{
								desp = String.format(context.getString(R.string.ipcAlarmStartWithVideoMid),deviceName);	
								item.iconUrl=desp;
							}
						}
					}
					else{
						desp = String.format(context.getString(R.string.ipcAlarmStart),deviceName);	
						item.iconUrl=desp;
					}
					
					break;
				// In the default case with a mid, only the Video class gets the template with
				// video; any other class except Picture gets the plain start template.
				default:
					if (mid != null && mid.trim().length() > 0){
						if(MediaType.Picture.getValue() != chatClass){
							if(MediaType.Video.getValue() == chatClass){
								desp = String.format(context.getString(R.string.ipcAlarmStartWithVideoMid),deviceName);	
								item.iconUrl=desp;
							}else{
								desp = String.format(context.getString(R.string.ipcAlarmStart),deviceName);	
								item.iconUrl=desp;
							}
						}
					}
					else{
						desp = String.format(context.getString(R.string.ipcAlarmStart),deviceName);	
						item.iconUrl=desp;
					}
					break;
				}
				break;
			}
			case 3:	
				// The sensor text is built by SensorMessageHandler from the payload, the context
				// and the item's timestamp.
				desp = SensorMessageHandler.describeEvent(json, context, item.timestamp);
				item.iconUrl=desp;
				break;
			default:
				desp = "";
				item.iconUrl=desp;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		}
		return item;
	}
	
	/**
	 * Sets height to the file's state and iconUrl to the sharing text. The states are 1 for a
	 * local file that is present, 2 for a local file that is missing, 3 for a remote file not yet
	 * in the download folder, 4 for one already downloaded, and 5 when there is no usable path or
	 * name.
	 */
	private DetailItem formatUploadFileMessage(String accountId, DetailItem item){
		JSONObject json;
		try {
			
			String fileUrl = null;
			String path = null;
			String fileName = null;
			json = new JSONObject(item.iconUrl);
			// All three keys are required. A JSON null comes back from getString as the text null,
			// which is why the checks below compare with that text; buildFileMessage writes
			// file_url that way.
			fileUrl = json.getString("file_url");
			path = json.getString("local_uri");
			fileName = json.getString("fileName");
			
			// handle the link of the file.
			if(fileUrl == null || fileUrl.equals("null")){
				if(path != null && !path.equals("null")){
					File file = new File(path);
					item.caption = path;
					if(!file.exists()){
						item.height = 2;
					}
					else{
						item.height = 1;
					}
					item.ext = file.getName();
				}
				else{
					item.height = 5;
					item.path = null;
				}
			}
			else{
				item.path = fileUrl;
				
				// The download folder is the account's local part followed by /download.
				String accountName = JidUtils.getLocalPart(accountId); 
				String path2 = accountName + "/" + "download";
				
				if(fileName == null){
					item.height = 5;
				}
				else{
				// Whether the resolved download file exists picks state 4 or 3, and its path goes
				// into caption.
				File file = FileUtils.getDownloadFile(context, path2, fileName, false);
					if(file.exists()){
						item.height = 4;
					}
					else{
						item.height = 3;
					}
					item.caption = file.getPath();
				}
				
				item.ext = fileName;
			}
			
			String displayName;					
			
			// The display name is taken from the item's note, or failing that from a roster lookup
			// on the sender in summary, or failing that from the sender's local part.
			if(item.note != null){
				displayName = item.note;
			}
			else{
				RosterStore store = new RosterStore(context);
				displayName = store.getUidByNick(item.summary);
			}
			
			if(displayName == null){
				displayName = JidUtils.getLocalPart(item.summary);
			}
			item.iconUrl = String.format(context.getString(R.string.message_file_sharing), displayName, fileName);
		} catch (JSONException e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		} catch (IOException e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		}
		return item;
	}

	/**
	 * Dispatches on the label, which holds a MessageType name. width groups the format (1 vote, 2
	 * file, 3 host behavior, 4 alarm), and height selects the variant that the formatter switches
	 * on. Other labels pass through unchanged. A DetailItem source is edited in place; any other
	 * SortableItem is first copied into a new DetailItem.
	 */
	private DetailItem prepareMessage(String accountId, SortableItem source) {
		DetailItem item;
		if (source instanceof DetailItem) {
			item = (DetailItem) source;
		} else {
			item = new DetailItem(source);
		}
		if (item.label.equals(MessageType.VoteCreate.toString())) {
			item.width = 1;
			item.height = 1;
			item = formatVoteMessage(item);
		} else if (item.label.equals(MessageType.VoteDelete.toString())) {
			item.width = 1;
			item.height = 4;
			item = formatVoteMessage(item);
		} else if (item.label.equals(MessageType.VoteResult.toString())) {
			item.width = 1;
			item.height = 3;
			item = formatVoteMessage(item);
		} else if (item.label.equals(MessageType.VoteSubmit.toString())) {
			item.width = 1;
			item.height = 2;
			item = formatVoteMessage(item);
		} else if (item.label.equals(MessageType.HostBehavior.toString())) {
			item.width = 3;
			item.height = 1;
			item = formatHostBehavior(item);
		} else if (item.label.equals(MessageType.UploadFile.toString())) {
			// UploadFile sets no height here because formatUploadFileMessage assigns it from the
			// file's state.
			item.width = 2;
			item = formatUploadFileMessage(accountId, item);
		} else if (item.label.equals(MessageType.StorageAlarm.toString())) {
			item.width = 4;
			item.height = 1;
			item = formatAlarmMessage(item);
		} else if (item.label.equals(MessageType.IpcAlarm.toString())) {
			item.width = 4;
			item.height = 2;
			item = formatAlarmMessage(item);
		} else if (item.label.equals(MessageType.Linkage.toString())) {
			item.width = 4;
			item.height = 4;
			item = formatAlarmMessage(item);
		} else if (item.label.equals(MessageType.Sensor.toString())) {
			item.width = 4;
			item.height = 3;
			item = formatAlarmMessage(item);
		}
		return item;
	}

	/**
	 * The items are DetailItems, so prepareMessage edits them in place and its return value can be
	 * ignored; the same list is returned.
	 */
	private List<DetailItem> prepareMessages(String accountId, List<DetailItem> items) {
		for (DetailItem item : items) {
			prepareMessage(accountId, item);
		}
		return items;
	}

	/**
	 * Does nothing unless LOGIN_STATUS is stored as true and the service's unread counter is
	 * non-zero. The title and content use the conversation's last body prefixed by the sender's
	 * name, else the contact's name, else no prefix. With more than one unread message the content
	 * becomes the unread-count text instead.
	 */
	private void showNotification(String conversationId, org.jivesoftware.smack.c.h message, boolean alarm) {
		SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		if (sp.getBoolean("LOGIN_STATUS", false)) {
			String from = message.x();
			String bareJid = JidUtils.getBareJid(from);
			// A sender equal to the stored service id is kept as it is; any other is rebuilt as
			// its local part, then @, then the configured XMPP service name.
			String vhomeId = sp.getString("VHOME_NEXUCID", "assistant@service.example");
			String senderJid = !from.equals(vhomeId)
					? JidUtils.getLocalPart(from) + "@" + sp.getString("XMPP_SERVICE_NAME", "") : vhomeId;
			RosterStore store = new RosterStore(context);
			Device2 contact = store.getContactByUid(bareJid);
			Device2 sender = store.getContactByUid(senderJid);
			// A missing conversation gives a null last text and the current time.
			Notification2 conversation = new ConversationDao(context).getConversation(conversationId);
			String lastText;
			if (conversation == null) {
				lastText = null;
			} else {
				lastText = conversation.lastChatBody;
			}
			long lastTime = conversation == null ? System.currentTimeMillis() : conversation.lastDate;
			int unread = service.getMessageCounter().unreadCount;
			if (unread != 0) {
				VhomeApplication application = VhomeApplication.getInstance();
				// Sound plays only while the application is in the foreground: the alarm tone for
				// alarms, otherwise the notification tone if it is allowed.
				if (application != null && application.isForeground()) {
					if (alarm) {
						callback.playAlarm();
					} else {
						callback.playNotificationIfAllowed();
					}
				}
				String title = sender.deviceName + ": " + lastText;
				if (sender.deviceName == null) {
					title = contact.deviceName != null ? contact.deviceName + ":\t" + lastText : lastText;
				}
				// For example, 3 unread gives the msg_unread template filled with 3, while 1
				// unread gives the name, a tab and the last text.
				String content = unread > 1 ? String.format(context.getString(R.string.msg_unread), String.valueOf(unread))
						: sender.deviceName == null ? contact.deviceName != null ? contact.deviceName + ":\t" + lastText : lastText
								: sender.deviceName + ":\t" + lastText;
				// Only the status text passed to SubDeviceDispatcher gets the sender prefix here;
				// the contact's name is not used for it.
				if (sender.deviceName != null) {
					lastText = sender.deviceName + ":\t" + lastText;
				}
				// Failures from either notifier are printed and dropped, so they do not reach the
				// caller.
				try {
					SubDeviceDispatcher.getInstance().notifyStatus(lastText, lastTime);
					ConflictNotifier.show(conversationId, title, content, System.currentTimeMillis(), unread);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Scene alarms raise an alarm notification only when the payload's rule holds an alarm record
	 * whose ring type is ringHave. In that case the receive_alarm_notice_notification setting,
	 * default true, decides whether it is scheduled as an alarm or as a chat. Any other record, or
	 * any parse failure, falls back to a plain chat notification.
	 */
	private void notifyByRule(org.jivesoftware.smack.c.h message, SortableItem item, String peer) {
		RuleRecord record = new RuleRecord();
		try {
			// iconUrl is a JSON object whose ruleStr value is itself a JSON string, so the payload
			// is parsed twice.
			JSONObject json = new JSONObject(new JSONTokener(item.iconUrl));
			record.parseRuleRecord(new JSONObject(json.getString("ruleStr")));
			AlarmRecord alarmRecord = record.getAlarmRecord();
			if (alarmRecord != null && alarmRecord.getRing() == AlarmRecord.RingType.ringHave.getType()) {
				scheduleNotification(message, peer,
						PreferenceUtils.getPreferences("nexuc_preferences")
						.getBoolean("com.sn.vhome.settings.receive_alarm_notice_notification", true));
			} else {
				notifyChat(message, peer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyChat(message, peer);
		}
	}

	/**
	 * Chat notifications are always scheduled with alarm set to false.
	 */
	private void notifyChat(org.jivesoftware.smack.c.h message, String peer) {
		scheduleNotification(message, peer, false);
	}

	/**
	 * Debounces notifications: each call drops a pending chat message (what 1) and, unless an
	 * alarm message (what 2) is already waiting, queues a new one for one second later. A burst of
	 * chats therefore gives one notification, for the last of them. A waiting alarm is never
	 * replaced, neither by a chat nor by another alarm.
	 */
	private void scheduleNotification(org.jivesoftware.smack.c.h message, String peer, boolean alarm) {
		Logger.debug(TAG, "time: " + System.currentTimeMillis());
		handler.removeMessages(1);
		if (!handler.hasMessages(2)) {
			Message msg = handler.obtainMessage();
			if (alarm) {
				msg.what = 2;
			} else {
				msg.what = 1;
			}
			// The peer, the stanza and the alarm flag travel to the handler inside the message
			// object.
			msg.obj = new PendingMessage(peer, message, alarm);
			handler.sendMessageDelayed(msg, 1000L);
		}
	}

	/**
	 * Called only when the alarm filter setting is on; true means onPresence marks the item
	 * handled and drops it. The decision is made per item because a Sensor needs its own payload
	 * checked, while type is the same for every item of a stanza.
	 */
	private boolean shouldFilter(MessageType type, SortableItem item) {
		for (MessageType excluded : excludedChatTypes) {
			// Types not listed in excludedChatTypes, a person's chats among them, are never
			// filtered.
			if (excluded != type) {
				continue;
			}
			// Every listed alarm or notice type except Sensor is filtered; a Sensor item only
			// when it is an alarm, its JSON having chatType 3.
			if (type != MessageType.Sensor) {
				return true;
			}
			try {
				if (new JSONObject(item.iconUrl).getInt("chatType") == 3) {
					return true;
				}
			} catch (Exception e) {
			}
			// A Sensor item whose payload lacks chatType 3, or is not parseable JSON, is kept.
			break;
		}
		return false;
	}

	/**
	 * Items labeled PicPreView, SetPrvData, SceneEnable, NeSubDevChange or DelPrvData go to
	 * onHandled and skip storage, cards and notification, and true tells onPresence to move on.
	 * Any other label returns false with no side effect.
	 */
	private boolean handleSilentMessage(MessageProcessor processor, SortableItem item) {
		if (!item.label.equals(MessageType.PicPreView.toString())
				&& !item.label.equals(MessageType.SetPrvData.toString())
				&& !item.label.equals(MessageType.SceneEnable.toString())
				&& !item.label.equals(MessageType.NeSubDevChange.toString())
				&& !item.label.equals(MessageType.DelPrvData.toString())) {
			return false;
		}
		processor.onHandled(item);
		return true;
	}

	/**
	 * Turns a host online or offline payload into text with the host's nick, or its mac when the
	 * nick is blank or the text null, plus the item's formatted time.
	 */
	private DetailItem formatHostBehavior(DetailItem item){
		
		JSONObject json;
		try {
			String hostNick = null;
			String desp = null;
			String mac = null;
			json = new JSONObject(item.iconUrl);
			hostNick = json.getString("hostNick");
			mac = json.getString("mac");
			String hostBehavior = json.getString("type");
			// type must be the name of an OnlineState constant; an unknown name makes valueOf
			// throw, and the general catch below clears the fields.
			OnlineState hostbh = OnlineState.valueOf(hostBehavior);
			if(hostNick == null || hostNick.trim().length() == 0 || hostNick.equals("null")){
				hostNick = mac;
			}
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
					switch (hostbh) {
					case online:
						desp = String.format(context.getString(R.string.hostBehaviorOnWithTime),hostNick, date);
						item.iconUrl = desp;
						break;
					case offline:
						desp = String.format(context.getString(R.string.hostBehaviorOffWithTime),hostNick, date);
						item.iconUrl = desp;
						break;
					}						
			}
		 catch (JSONException e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		} catch (Exception e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		}
		return item;
	}
	
	/**
	 * path receives the vote id vid, and iconUrl gets the text for the variant in height: 1 create
	 * (with the initiator's name), 2 submit, 3 result, 4 delete, and anything else the bare
	 * subject.
	 */
	private DetailItem formatVoteMessage(DetailItem item){
		
		JSONObject json;

		SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		
		try {
			String desp = null;
			json = new JSONObject(item.iconUrl);
			 
			item.path = json.getString("vid");
			String subject = json.getString("subject");
			
			// The initiator is looked up as its id, then @, then the configured service name. With
			// no match the raw initiator becomes note; without the key, note keeps its previous
			// value.
			if(json.has("initiator")){
			String initiator = json.getString("initiator");
			RosterStore store = new RosterStore(context);
			String displayName = store.getNickByUid(initiator +"@"+sp.getString("XMPP_SERVICE_NAME", ""));
			if(displayName != null){
				item.note = displayName;
			}
			else{
				item.note = initiator;
			}}
			
			desp = subject;
						
			
			int voteStat = item.height;
					switch (voteStat) {
					case 1:
						// Only the create text uses note; if the payload had no initiator, note is
						// whatever the item held before.
						desp = String.format(context.getString(R.string.vote_mag_create), item.note, desp);
						item.iconUrl = desp;
						break;
					case 2:
						desp = String.format(context.getString(R.string.vote_mag_submit), desp);
						item.iconUrl = desp;
						break;
					case 3:
						desp = String.format(context.getString(R.string.vote_mag_result), desp);
						item.iconUrl = desp;
						break;
					case 4:
						desp = String.format(context.getString(R.string.vote_mag_delete), desp);
						item.iconUrl = desp;
						break;
					default:
						item.iconUrl = desp;
						break;
					}						
			}
		 catch (JSONException e) {
			e.printStackTrace();
			item.path = null;
			item.iconUrl = null;
			item.caption = null;
			item.ext = null;
			item.source = null;
		}
		return item;
	}
	
	/**
	 * Both save helpers forward the record to XmppManager and return its result unchanged.
	 */
	public int saveContactRecord(RecordEntry record) {
		return XmppManager.getInstance(context).saveRecord(record);
	}

	public int saveContactRecordWithName(RecordEntry record, String peer) {
		return XmppManager.getInstance(context).saveRecord(record, peer);
	}

	/**
	 * Save a sortableItem in the chat database and other place for display in chat .
	 * 
	 * @param item - the current saved item.
	 * @return 0 if the insert failed, else the result of saving it through XmppManager.
	 */
	public int saveMessage(final SortableItem item) {
		return saveMessageWithText(item, null);
	}

	/**
	 * Inserts the item, then updates the conversation summary according to the payload type and
	 * pushes a card. A failed insert, row id -1, is reported through notifyItemFailed, and the
	 * method then returns 0 without the later steps. On success it returns
	 * XmppManager.saveMessage's result.
	 */
	public int saveMessageWithText(SortableItem item, String text) {
		int rank = 0;

		SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		ChatDatabase dbhelper = new ChatDatabase(context);
		long time = System.currentTimeMillis();
		// The row id is cast to int and stored as item.rank, so later status updates such as
		// onSent can find this row.
		int rowId = (int) dbhelper.insertMessage(item);
		if (rowId == -1) {
			UiEventDispatcher.getInstance().notifyItemFailed(
					context.getString(R.string.error_db_insert), item);
		} else {
			item.rank = rowId;
			ConversationDao dao = new ConversationDao(context);
			try {
				// Summary text depends on the payload type: 1 gives the picture label, 0 the text,
				// 2 the audio label and 8 the location label. Any other type, such as 7 for files,
				// leaves the conversation untouched.
				JSONObject json = new JSONObject(item.iconUrl);
				String peer = null;;
				String vhomeId =sp.getString("VHOME_NEXUCID", "assistant@service.example");
				if (item.title.equals(vhomeId)) {
					peer = item.title;
				} else {
					peer = JidUtils.getLocalPart(item.title) + "@"+
							sp.getString("XMPP_SERVICE_NAME", "");
				}
				// Each branch first tries updateLastMessage and inserts a new conversation row of
				// kind 0 only when no row was updated.
				if (json.getInt("type") == 1) {
					int dbresult = dao.updateLastMessage(item.title, context.getResources().getString(
							R.string.picture), time);
					if(dbresult <= 0){
						dao.insertConversation(item.title, peer, 0,
								context.getResources().getString(R.string.picture), time,
								1);
					}
				} else if (json.getInt("type") == 0) {
					String showStr = null;
					// A non-null text replaces the JSON text as the summary; saveMessage passes
					// null, so the JSON text is used there.
					if(text !=null){
						showStr = text;
					}
					else{
						showStr = json.optString("text");
					}
					int dbresult = dao.updateLastMessage(item.title, showStr, time);
					if(dbresult <= 0){
						dao.insertConversation(item.title, peer, 0, 
								showStr, time,1);
					}
					// flags is 1 when buildTextMessageWithFiles found a mention of the local
					// user's id. The same text is then mirrored into the kind 1 conversation row
					// keyed by toVhomeJid of the connection value's local part.
					if (item.flags == 1){
						String mySessionId = XmppManager.getInstance(context).getConnection().p();
						mySessionId = JidUtils.getLocalPart(mySessionId);
						mySessionId = JidUtils.toVhomeJid(mySessionId);
						dbresult = dao.updateLastMessage(mySessionId, showStr, time);
						if(dbresult <= 0){
							dao.insertConversation(mySessionId,org.jivesoftware.smack.g.t.f(
									XmppManager.getInstance(context).getConnection().p()), 1,
									showStr, time, 1);
						}
					}
				}else if (json.getInt("type") == 2) {
					int dbresult = dao.updateLastMessage(item.title, context.getResources().getString(
							R.string.audio), time);
					if(dbresult <= 0){
						dao.insertConversation(item.title, peer, 0,
								context.getResources().getString(R.string.audio), time,
								1);
					}
				}else if(json.getInt("type") == 8){
					int dbresult = dao.updateLastMessage(item.title,context.getResources().getString(
							R.string.chat_location_info), time);
					if(dbresult <= 0){
						dao.insertConversation(item.title, peer, 0,
								context.getResources().getString(R.string.chat_location_info), time,
								1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// label must name a MessageType constant. valueOf throws otherwise, and since this is
			// outside the try, the exception reaches the caller.
			MessageProcessor handler = HandlerFactory.createHandler(MessageType
					.valueOf(item.label));
			handler.init(context);
			MessageItem card = handler.buildCard(item);
			UiEventDispatcher.getInstance().notifyCard(item.title, card);
			
			rank = XmppManager.getInstance(context).saveMessage(item);
		}
		return rank;
	}

	public int saveMessages(String peer, List<String> ids, String jobId) {
		return XmppManager.getInstance(context).saveMessages(peer, ids, jobId);
	}

	public int saveMessageList(ArrayList<String> ids, String jobId) {
		return XmppManager.getInstance(context).saveMessageIds(ids, jobId);
	}

	public long saveConversation(Notification2 item) {
		return new ConversationDao(context).saveConversation(item);
	}

	/**
	 * Builds an outgoing item with kind 0, count 64 and status 2, timestamped now. With no
	 * localUri the payload is type 0 text. With a localUri, text acts as a selector: "1" gives a
	 * type 1 picture payload with pic_download set to 1, "2" gives a type 2 audio payload, and
	 * anything else leaves iconUrl unset.
	 */
	public SortableItem buildTextMessage(String peer, String jobId, String sender,
			final String text, String chatType, String localUri) throws JSONException {
		
		long time = System.currentTimeMillis();
		String content = null;

		SortableItem item = new SortableItem();
		item.title = peer;
		item.subtitle = jobId;
		item.label = chatType;
		item.summary = sender;
		item.kind = 0;
		item.count = 64;
		item.status = 2;
		item.timestamp = time;
		
		if (localUri == null) {
			// JSONStringer writes the null values as JSON null, so readers find image_uri and
			// local_uri present but null.
			content = new JSONStringer().object().key("text").value(text).key("image_uri")
					.value(null).key("local_uri").value(localUri).key("type").value(Long.valueOf(0))
					.endObject().toString();
			item.iconUrl = content;
		} else {
			if (text != null) {
				if (text.equals(String.valueOf(1))) {
					content = new JSONStringer().object().key("text").value(null)
							.key("image_uri").value(null).key("local_uri").value(localUri).
							key("type")
							.value(Long.valueOf(1)).key("pic_download").value(Long.valueOf(1))
							.endObject().toString();
					item.iconUrl = content;
				} else if(text.equals(String.valueOf(2))) {
					content = new JSONStringer().object().key("audio")
							.value(localUri).key("type")
							.value(Long.valueOf(2)).endObject().toString();
					item.iconUrl = content;
				}
			} 
		}
		return item;
	}
	
	/**
	 * Has the same shape as buildTextMessage, but first scans the text for mentions of the given
	 * members. If one of them is the local user, flags becomes 1, which saveMessageWithText uses
	 * to mirror the message. The mention markup is then rewritten by restoreMentions before the
	 * text is stored.
	 */
	public SortableItem buildTextMessageWithFiles(String peer, String subject, String sender,
	        final String text, String chatType, String localUri, List<HomeItem> homeItems) throws JSONException {
		
		long time = System.currentTimeMillis();
		String content = null;

		SortableItem item = new SortableItem();
		item.title = peer;
		item.subtitle = subject;
		item.label = chatType;
		item.summary = sender;
		item.kind = 0;
		item.count = 64;
		item.status = 2;
		item.timestamp = time;
		
		List<HomeItem> members = new ArrayList<HomeItem>();
		// The members are copied into a new list, so parseMentions works on a list separate from
		// the caller's.
		members.addAll(homeItems);
		
		List<MentionInfo> mentions = TextHelper.parseMentions(context, text, members);
		String newMessage = text;
		if(mentions.size() > 0){
		    // The connection value goes through the same conversion that onPresence applies before
		    // comparing mention ids.
		    String myvhomeid = XmppManager.getInstance(context).getConnection().p();
		    myvhomeid = org.jivesoftware.smack.g.t.f(myvhomeid);
		    
            for(MentionInfo item1 : mentions){
                String vhomeid = item1.userJid;
                if(vhomeid.equals(myvhomeid)){
                    item.flags = 1;
                    break;
                }
            }
		    newMessage = TextHelper.restoreMentions(text, mentions);
		}

		Logger.debug(TAG, newMessage);
		if (localUri == null) {
			content = new JSONStringer().object().key("text").value(newMessage).key("image_uri")
					.value(null).key("local_uri").value(localUri).key("type").value(Long.valueOf(0))
					.endObject().toString();

			item.iconUrl = content;
		} else {
			// Unlike buildTextMessage, the picture payload here has no pic_download key, and a
			// text that is neither "1" nor "2" leaves iconUrl unset.
			if (newMessage.equals(String.valueOf(1))) {
				content = new JSONStringer().object().key("text").value(null)
						.key("image_uri").value(null).key("local_uri").value(localUri).key("type")
						.value(Long.valueOf(1)).endObject().toString();
				item.iconUrl = content;
			} else if(newMessage.equals(String.valueOf(2))) {
				content = new JSONStringer().object().key("audio")
						.value(localUri).key("type")
						.value(Long.valueOf(2)).endObject().toString();
				item.iconUrl = content;
			}
		}
		return item;
	}
	
	

	/**
	 * Always builds a type 8 payload. When points exist, encodeLocations merges them into the
	 * text; an empty list keeps the text unchanged. points must not be null, because size() is
	 * called on it.
	 */
	public SortableItem buildLocationMessage(String peer, String jobId, String sender,
			final String text, String chatType, List<GeoPoint> points) throws JSONException {
		
		long time = System.currentTimeMillis();
		String content = null;

		SortableItem item = new SortableItem();
		item.title = peer;
		item.subtitle = jobId;
		item.label = chatType;
		item.summary = sender;
		item.kind = 0;
		item.count = 64;
		item.status = 2;
		item.timestamp = time;
		
		String message = text;

		// With no points, message stays the caller's text.
		if(points.size()>0){
			message = TextHelper.encodeLocations(text,points);
		}
		
		Logger.debug(TAG, message);
		
		content = new JSONStringer().object().key("text").value(message).key("image_uri")
				.value(null).key("local_uri").value(null).key("type").value(Long.valueOf(8))
				.endObject().toString();
		item.iconUrl = content;
		
		return item;
	}
	
	/**
	 * Builds a type 7 payload with a null file_url and the local path. formatUploadFileMessage
	 * later reads this as a local upload, because file_url comes back as the text null. Of the
	 * builders here, only this one sets position.
	 */
	public SortableItem buildFileMessage(String peer, String jobId, String sender,
			String chatType, String localUri, String fileName) throws JSONException {
		
		long time = System.currentTimeMillis();
		String content = null;

		SortableItem item = new SortableItem();
		item.title = peer;
		item.subtitle = jobId;
		item.label = chatType;
		item.summary = sender;
		item.kind = 0;
		item.count = 64;
		item.status = 2;
		item.timestamp = time;
		item.position = 0;
		
		content = new JSONStringer().object().key("fileName").value(fileName).key("file_url")
				.value(null).key("local_uri").value(localUri).key("type").value(Long.valueOf(7))
				.endObject().toString();
		item.iconUrl = content;
		
		return item;
	}
	

	/**
	 * Loads the chats on a background thread.
	 */
	public void loadChatsAsync() {
		// Returns at once; the loading runs on the MentionLoader's own thread.
		new MentionLoader(this).start();
	}

	/**
	 * Sets the read flag to 1 on the row with this rank rather than removing the row. A failure is
	 * reported through notifyError, and the AvatarCache refresh and persist run either way.
	 */
	public void deleteMessage(int rank) {
			ChatDatabase helper = new ChatDatabase(context);
			
			try {
				helper.updateReadById(rank, 1);
			} catch (Exception e) {
				UiEventDispatcher.getInstance().notifyError(rank, e.toString());
			}
			AvatarCache cache  = AvatarCache.getInstance(this.context);
			cache.refresh();
			cache.persist();
	}

	/**
	 * Stores the GrantResult on the row with this rank.
	 */
	@Override
	public void onIndexedValue(int rank, GrantResult content) {
		ChatDatabase db = new ChatDatabase(context);
		db.updateDisposeById(rank, content);
	}

	/**
	 * A null service is ignored, so the one found at construction stays in use.
	 */
	@Override
	public void onNexucServiceReady(NexucService service) {
		if (service != null) {
			this.service = service;
		}
	}

	@Override
	public void onNsdpServiceReady(NsdpService service) {
	}

	public void setRingtonePlayer(RingtonePlayer callback) {
		this.callback = callback;
	}

	/**
	 * Loads the newest page (offset -1, at most chatListLimit rows), sorts it in SortableItem's
	 * natural order, and turns each row into a card through the processor for its label, leaving
	 * out null cards. A null result is reported as an error; the false flag here and the true flag
	 * in loadChatPage tell listeners which call produced the list.
	 */
	public void loadChatList(String conversationId) {
		ChatDatabase db = new ChatDatabase(context);
		ArrayList<SortableItem> chatList = db.getConversationPage(conversationId, -1, chatListLimit);
		if (chatList == null) {
			UiEventDispatcher.getInstance().notifyChatError(conversationId,
					"get chats from local failure", false);
		} else {
			Collections.sort(chatList);

			List<MessageItem> list = new ArrayList<MessageItem>();
			for (SortableItem item : chatList) {
				MessageProcessor processor = HandlerFactory.createHandler(MessageType
						.valueOf(item.label));
				processor.init(context);
				MessageItem card = processor.buildCard(item);
				if (card != null) {
					list.add(card);
				}
			}
			UiEventDispatcher.getInstance().notifyChatList(conversationId, list, false);
			// After the list has been sent, CleanupTask receives the same rows and database on a
			// separate thread.
			new Thread(new CleanupTask(this, chatList, db)).start();
		}
	}

	/**
	 * Works like loadChatList but for the page at offset, with the flag set to true and no cleanup
	 * thread.
	 */
	public void loadChatPage(String peer, int offset) {
		ChatDatabase db = new ChatDatabase(context);
		List<SortableItem> chatList = db.getConversationPage(peer, offset, chatListLimit);
		if (chatList == null) {
			UiEventDispatcher.getInstance().notifyChatError(peer,
					"get chats from local failure", true);
		} else {
			Collections.sort(chatList);

			List<MessageItem> list = new ArrayList<MessageItem>();
			for (SortableItem item : chatList) {
				MessageProcessor processor = HandlerFactory.createHandler(MessageType
						.valueOf(item.label));
				processor.init(context);
				MessageItem card = processor.buildCard(item);
				if (card != null) {
					list.add(card);
				}
			}
			UiEventDispatcher.getInstance().notifyChatList(peer, list, true);
		}
	}

	/**
	 * Saves the vote's timeout and count settings in VoteStore.
	 */
	@Override
	public void onTimerSet(String summary, int voteId, int voteTimeout, int voteNum) {
		VoteStore helper = new VoteStore(context);
		helper.updateSettings(summary, voteId, voteTimeout, voteNum);
	}

	/**
	 * Stores the vote record under the given UUID.
	 */
	@Override
	public void onTimerAttached(String UUID, RecordEntry record) {
		VoteStore helper = new VoteStore(context);
		helper.insertVote(record, UUID);
	}

	/**
	 * Calls updateReadByConversationAndClass with the text and 1 for the conversation, then
	 * refreshes and persists AvatarCache; a database failure is only printed.
	 */
	public void updateMessageText(String peer, String text) {
		ChatDatabase helper = new ChatDatabase(context);
		
		try {
			helper.updateReadByConversationAndClass(peer, text, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AvatarCache cache  = AvatarCache.getInstance(this.context);
		cache.refresh();
		cache.persist();
	}

	/**
	 * Handles one stanza. A parse failure leaves the list null, so nothing further happens. Each
	 * item then passes, in order, the alarm filter, the silent-label check, the conversation
	 * summary update, the database insert with its card, and finally notification scheduling.
	 */
	@Override
	public void onPresence(org.jivesoftware.smack.c.h message, MessageType type) {
		// Read from the default preferences, not from the nexuc_preferences file used elsewhere in
		// this class.
		boolean alarmSetting = PreferenceUtils.getDefaultPreferences().
		getBoolean("IS_FILTER_ALARM_MESSAGE", true);
		
		List<SortableItem> chatList = null;
		Logger.debug(TAG, "on new message!chat_type:" + type.toString()+",isFliterMessage="+alarmSetting+";" + message);
		MessageProcessor processor = HandlerFactory.createHandler(type);
		processor.init(context);
		try {
			chatList = processor.parseMessages(message);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (chatList != null) {
			for (SortableItem item : chatList) {
				// The filter setting defaults to true, so unless the user turns it off, the alarm
				// and notice types of excludedChatTypes are marked handled here, never stored.
				if (alarmSetting && shouldFilter(type, item)) {
					processor.onHandled(item);
					continue;
				}
				
				if(handleSilentMessage(processor, item)){
					continue;
				}

				String peer = item.title;
				Logger.debug(TAG, "ConversationId: " + peer);
				Notification2 summary;
				try {
					// The summary provides the conversation id, uid, body and date used below.
					summary = processor.toSummary(item);
					if(summary == null){						
						processor.onHandled(item);
						// This skips only this item; later items in the same batch are still
						// processed.
						continue;
					}
					
					ConversationDao dao = new ConversationDao(context);
					
					// If any mention in the summary body names the local user, flags becomes 1
					// before the insert below, so the stored row carries it. The body is replaced
					// for display only when encodeMentions returns non-null.
					List<MentionInfo> mentions = TextHelper.parseMentionText(summary.lastChatBody);
					boolean isMentionVHome = false;
					// The connection value is converted in the same way as in
					// buildTextMessageWithFiles before the mention ids are compared with it.
					String myvhomeid = XmppManager.getInstance(context).getConnection().p();
					myvhomeid = org.jivesoftware.smack.g.t.f(myvhomeid);

					if(mentions.size() > 0){
						for(int i = 0 ; i < mentions.size();i++){
							String vhomeid = mentions.get(i).userJid;
							if(vhomeid.equals(myvhomeid)){
								isMentionVHome = true;
								item.flags = 1;
							}
						}
						String newMessage = TextHelper.encodeMentions(context, summary.lastChatBody, mentions);
						if(newMessage != null){
							summary.lastChatBody = newMessage;							
						}	
					} 
					Logger.debug(TAG, "new message: "+ summary.lastChatBody+";"+"className"+item.label);	
					// The row is updated first and inserted only when no row changed. An exception
					// anywhere in this block is printed, and the item still goes on to storage.
					int dbresult = dao.updateLastMessage(summary.id, summary.lastChatBody,
							summary.lastDate);

					// The row opens the chat (kind 0), as every other insert writes it; the summary's
					// conversateType is the item's status, 1 for any incoming item. Kind 1, the
					// @-me list, is the mirrored row below.
					if(dbresult <= 0){
						dao.insertConversation(summary.id, summary.uid,
								0, summary.lastChatBody, summary.lastDate,
								1);
					}

					String mySessionId = myvhomeid;
					mySessionId = JidUtils.toVhomeJid(mySessionId);
					// For a mention of the local user, the same body goes to the kind 1 row keyed
					// by toVhomeJid of the local id, inserted if it does not exist yet.
					if(isMentionVHome){
					    dbresult = dao.updateLastMessage(mySessionId, summary.lastChatBody,
					    		summary.lastDate);
		
					    if(dbresult <= 0){
					    	dao.insertConversation(mySessionId, myvhomeid,
					    			1, summary.lastChatBody, 
					    			summary.lastDate,1);
					    }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ChatDatabase db = new ChatDatabase(context);
				try {
					// Row values come straight from the item's fields, flags included. Only a
					// positive row id leads to a card and onHandled, and a failed insert still
					// goes on to notification.
					int rank = (int) db.insertMessageFields(item.title, item.subtitle, item.summary,
							item.timestamp, item.count, item.status, item.iconUrl, item.label,item.flags,item.position);
					if (rank > 0) {
						item.rank = rank;
						MessageItem card = processor.buildCard(item);
						UiEventDispatcher.getInstance().notifyCard(item.title, card);
						processor.onHandled(item);
					}
				} catch (Exception e) {					
					e.printStackTrace();
				}

				// LocalVhome items are stored and shown but raise no notification; the rest of the
				// batch is still processed.
				if(item.label.equals(MessageType.LocalVhome.toString())){
					continue;
				}
				// SceneAlarm notifications depend on the rule in the payload; every other stored
				// item is notified as a chat.
				if(item.label.equals( MessageType.SceneAlarm.toString())){
					notifyByRule(message, item, peer);
				}
				else{
					notifyChat(message, peer);
				}
			}
		}
	}

	/**
	 * Handles only PicSource.message results, where extra is a file path. When the cid and the
	 * file's name match a pending picture download in ChatDatabase, the path is removed from
	 * AvatarCache's pending list and a PictureDownloadThread is queued for it. A result without
	 * cid leaves isMessageFile false, so nothing is queued.
	 */
	@Override
	public void onJsonEvent(JSONObject result, String extra, PicSource source) {
		if (source == PicSource.message) {
			File imgFile = new File(extra);
			String picId = null;
			boolean isMessageFile = false;
			try {
				picId = result.getString("cid");
				isMessageFile = new ChatDatabase(context).hasPendingPicDownload(
						picId, imgFile.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (isMessageFile) {
				AvatarCache.getInstance(context).removePendingJid(extra);
				PictureDownloadThread avatar = new PictureDownloadThread(imgFile.getName(), extra, picId,
						context);
				
				AvatarCache.getInstance(context).addDownload(avatar);
			}
		}
	}
	
	public void setStopped(boolean stopped) {
		this.stopped  = stopped;
	}

	/**
	 * Loads the conversation's vote record and passes it to EventDispatcher6 before XmppManager
	 * removes the session.
	 */
	public int deleteSession(String peer, String jobId) {
		VoteStore vhelper = new VoteStore(context);
		RecordEntry record = vhelper.loadVote(peer);
		EventDispatcher6.getInstance().notifySelected(record);
		return XmppManager.getInstance(context).removeSession(peer, jobId);
	}

	
	/**
	 * When queryEnable returns -1, a row holding only the title is inserted first, so the update
	 * that follows has a row to change.
	 */
	@Override
	public void onTimerRemoved(RecordEntry record) {
		VoteStore helper = new VoteStore(context);
		if (helper.queryEnable(record.getTitle()) == -1) {
			helper.insertVidOnly(record.getTitle());
		}
		helper.updateVote(record);
	}

	/**
	 * Writes status 64 to the row with this rank.
	 */
	@Override
	public void onConnectionIndex(int rank) {
		ChatDatabase db = new ChatDatabase(context);
		db.updateStatus(rank, 64);
	}

	/**
	 * Deletes the row by rank. On success it tells the UI and rebuilds the conversation summary
	 * from the newest remaining message, or removes the conversation when no message is left. A
	 * delete result of -1 stops before any UI or summary change.
	 */
	public void removeMessage(SortableItem item) {
		ChatDatabase db = new ChatDatabase(context);
		if (db.deleteById(item.rank) != -1) {
			UiEventDispatcher.getInstance().notifyDeleted(item);
			try {
				SortableItem last = db.getLastMessage(item.title);
				ConversationDao dao = new ConversationDao(context);
				if (last == null) {
					dao.removeById(item.title);
				} else {
					MessageProcessor processor = HandlerFactory.createHandler(MessageType
							.valueOf(last.label));
					processor.init(context);
					Notification2 noficiation = processor.toSummary(last);
					List<MentionInfo> mentions = TextHelper.parseMentionText(noficiation.lastChatBody);
					noficiation.lastChatBody = TextHelper.encodeMentions(context, noficiation.lastChatBody, mentions);
					if (dao.updateLastMessage(last.title, noficiation.lastChatBody, last.timestamp) <= 0) {
						// The inserted row uses the title as both id and uid, whereas
						// saveMessageWithText derives uid from the title's local part.
						dao.insertConversation(last.title, last.title, 0, noficiation.lastChatBody,
								last.timestamp, 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Follows the same steps as onTimerRemoved: it creates the title-only row when needed, then
	 * updates it.
	 */
	@Override
	public void onTimerChanged(RecordEntry record) {
		VoteStore helper = new VoteStore(context);
		if (helper.queryEnable(record.getTitle()) == -1) {
			helper.insertVidOnly(record.getTitle());
		}
		helper.updateVote(record);
	}

	/**
	 * After the messages are deleted, the summary is blanked with a null body and time 0 rather
	 * than removed, and reloading the list pushes the empty page to listeners.
	 */
	public void deleteConversation(String peer) {
		ConversationDao dao = new ConversationDao(context);
		if (new ChatDatabase(context).deleteByConversation(peer) >= 0) {
			dao.updateLastMessage(peer, null, 0L);
			
			// load the list again to trigger the callback event for updating
			// the UI.
			loadChatList(peer);
			
			AvatarCache.getInstance(this.context).persist();
			AvatarCache.getInstance(this.context).refresh();
		}
	}
	
	/**
	 * Returns at once; ChatPageLoadTask runs with the token and offset on a new thread.
	 */
	public void loadChatsInBackground(final String token, final int offset) {
		new Thread(new ChatPageLoadTask(this, token, offset)).start();
	}

	
	/**
	 * Listeners receive the conversation's vote records before XmppManager clears its messages.
	 */
	public int deleteAllMessagesOf(String conversationId) {
		VoteStore vhelper = new VoteStore(context);
		ArrayList<RecordEntry> list = vhelper.listVotes(conversationId);
		EventDispatcher6.getInstance().notifyList(list);
		return XmppManager.getInstance(context).clearMessages(conversationId);
	}

	public int updateSessionText(String peer, String jobId) {
		return XmppManager.
				getInstance(context).updateSession(peer, jobId);
	}

	
	/**
	 * Writes send status 128 to the row; a failure is reported through notifyError with the rank.
	 */
	public void markMessageFailed(int rank) {
		ChatDatabase db = new ChatDatabase(context);
		try {
			db.updateSendStatus(rank, 128);
		} catch (Exception e) {
			UiEventDispatcher.getInstance().notifyError(rank, e.toString());
		}
	}
	
	
	/**
	 * Writes the item's timestamp to the row, then sets its status to 0. Both calls use item.rank,
	 * so the item must already have been saved.
	 */
	@Override
	public void onSent(SortableItem item) {
		ChatDatabase db = new ChatDatabase(context);
		db.updateDateById(item.rank, item.timestamp);
		db.updateStatus(item.rank, 0);
	}

	/**
	 * Reads a page of DetailItems, formats them in place by label, and sends them. An exception
	 * from the read or from the formatting sends notifyHistoryFailed instead.
	 */
	public void loadHistoryMessages(String conversationId, int offset) {
		ChatDatabase db = new ChatDatabase(context);
		try {
			List<DetailItem> items = prepareMessages(conversationId, db
					.getConversationMessages(conversationId, offset));
			UiEventDispatcher.getInstance().notifyHistory(conversationId, offset, items);
		} catch (Exception e) {
			e.printStackTrace();
			UiEventDispatcher.getInstance().notifyHistoryFailed(conversationId, null);
		}
	}

	public int countUnread(String peer, String jobId) {
		return XmppManager.getInstance(context).
				countUnread(peer, jobId);
	}
	
	/**
	 * Writes status 128 to the row, the same value that markMessageFailed writes through
	 * updateSendStatus.
	 */
	@Override
	public void onUpdated(SortableItem item) {
		ChatDatabase db = new ChatDatabase(context);
		db.updateStatus(item.rank, 128);
	}

	/**
	 * Removes the vote with this id from VoteStore.
	 */
	@Override
	public void onTimerDeleted(String vid) {
		new VoteStore(this.context).deleteVote(vid);
	}

	
	/**
	 * A null conversation id fails at once with the alarm failure text. Otherwise the alarm rows
	 * are formatted by prepareMessages and sent to EventDispatcher, and any exception is reported
	 * the same way as the null case.
	 */
	public void loadAlarmMessages(String conversationId, int offset) {
		if(conversationId == null){
			EventDispatcher.getInstance().notifyFailure(conversationId, 
					context.getString(R.string.ipc_get_alarm_msg_failure));
			return;
		}
		
		try {
			ChatDatabase db = new ChatDatabase(context);
			List<DetailItem> items = prepareMessages(conversationId, db.getAlarmMessages(
					conversationId, offset));
			EventDispatcher.getInstance().notifyAlarms(conversationId, offset, items);
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher.getInstance().notifyFailure(conversationId, 
					context.getString(R.string.ipc_get_alarm_msg_failure));
		}
	}

	
	/**
	 * Inserts the item again, writes a kind 0 file-sharing summary built from the sender's display
	 * name and the payload's fileName, then pushes a card. If fileName cannot be read, the summary
	 * uses an empty name.
	 */
	@Override
	public void onRemoved(SortableItem item) {
		SharedPreferences sp = PreferenceUtils.getPreferences("nexuc_preferences");
		ChatDatabase db = new ChatDatabase(context);
		db.insertMessage(item);

		Notification2 noficiation = new Notification2();
		noficiation.id = item.title;
		String displayId = sp.getString("VHOME_NEXUCID", "assistant@service.example");
		if (item.title.equals(displayId)) {
			noficiation.uid = displayId;
		} else {
			noficiation.uid =JidUtils.getLocalPart(item.title) + "@"+
					sp.getString("XMPP_SERVICE_NAME", "");
		}
		noficiation.conversateType = 0;
		noficiation.lastDate = item.timestamp;
		
		String file_name = "";
		try {
			file_name = new JSONObject(new JSONTokener(item.iconUrl))
					.getString("fileName");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String message = context.getString(R.string.uploadFile);
		NoopHandler noopHandler = new NoopHandler();
		noopHandler.init(context);
		// NoopHandler only supplies the display name for the sender held in summary.
		message = String.format(message, noopHandler.getDisplayName(item.summary),file_name);
		noficiation.lastChatBody = message;

		// save the conversation summary to the database
		ConversationDao dao = new ConversationDao(context);
		int dbresult = dao.updateLastMessage(noficiation.id,
				noficiation.lastChatBody, noficiation.lastDate);
		if(dbresult <= 0){
			dao.insertConversation(noficiation.id, noficiation.uid,
					noficiation.conversateType, noficiation.lastChatBody, noficiation.lastDate, 1);
		}

		MessageProcessor processor = HandlerFactory.createHandler(MessageType
				.valueOf(item.label));
		processor.init(context);
		MessageItem card = processor.buildCard(item);
		UiEventDispatcher.getInstance().notifyCard(item.title, card);
	}

	/**
	 * Rebuilds the summary from the newest remaining message, or removes the conversation when no
	 * message is left. Unlike removeMessage it only updates and never inserts a missing row, and
	 * any failure is printed.
	 */
	public void refreshMessage(String peer) {
		try {
			SortableItem item = new ChatDatabase(context).getLastMessage(peer);
			ConversationDao dao = new ConversationDao(context);
			if (item == null) {
				dao.removeById(peer);
			} else {
				MessageProcessor processor = HandlerFactory.createHandler(MessageType
						.valueOf(item.label));
				processor.init(context);
				Notification2 noficiation = processor.toSummary(item);
				List<MentionInfo> mentions = TextHelper.parseMentionText(noficiation.lastChatBody);
				String newMessage = TextHelper.encodeMentions(context, noficiation.lastChatBody, mentions);
				noficiation.lastChatBody = newMessage;	
				dao.updateLastMessage(peer, noficiation.lastChatBody, item.timestamp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Marks the manager stopped, then drops its dispatcher registrations. The instance field still
	 * refers to this object, so getInstance keeps returning it afterwards.
	 */
	@Override
	public void onComplete() {
		setStopped(true);
		ServiceEventHub.getInstance().unregister(this);
		UiEventDispatcher.getInstance().unregister(this);
		EventDispatcher6.getInstance().unregister(this);
		CallbackDispatcher2.getInstance().removeListener(this);
	}
	
	/**
	 * Runs only when the garbage collector reclaims the object, at a time that cannot be
	 * predicted; it repeats three of the unregister calls before the superclass finalizer.
	 */
	@Override
	protected void finalize() throws Throwable {
		UiEventDispatcher.getInstance().unregister(this);
		EventDispatcher6.getInstance().unregister(this);
		CallbackDispatcher2.getInstance().removeListener(this);
		super.finalize();
	};

	/**
	 * createMessage and buildMessage below both forward their arguments unchanged to
	 * buildTextMessage.
	 */
	public SortableItem createMessage(String peer, String jobId, String sender,
			final String text, String chatType, String localUri) throws JSONException {
		return buildTextMessage(peer, jobId, sender, text, chatType, localUri);
	}

	public SortableItem buildMessage(String peer, String jobId, String sender,
			final String text, String chatType, String localUri) throws JSONException {
		return buildTextMessage(peer, jobId, sender, text, chatType, localUri);
	}

	/**
	 * Forwards unchanged to buildTextMessageWithFiles, including the mention handling and the
	 * flags it sets.
	 */
	public SortableItem createMessageWithAts(String peer, String subject, String sender,
			final String text, String chatType, String localUri, List<HomeItem> homeItems) throws JSONException {
		return buildTextMessageWithFiles(peer, subject, sender, text, chatType, localUri, homeItems);
	}

	/**
	 * Gives code in the same package access to the private showNotification, with the same login
	 * and unread conditions.
	 */
	void showChatNotification(String conversationId, org.jivesoftware.smack.c.h message, boolean alarm) {
		showNotification(conversationId, message, alarm);
	}
}
