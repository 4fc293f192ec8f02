/*
 * Turns IPC camera alarm messages into chat records, cards and conversation summaries.
 * parseMessages reads the motion-settings extension of an incoming message into a SortableItem
 * whose iconUrl holds one of two JSON shapes: did/name/day/res, or did/name/mid/action/type.
 * buildCard and toSummary later parse that JSON back, look the camera up through DeviceDataManager
 * for its display name, and pick start or end alarm text. buildCard also attaches an
 * IpcAlarmClickListener when there is something to play. The JSON keys written here are the ones
 * those readers and the listener expect.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.MotionSettings;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.service.codec.RuleFactory;
import com.sn.vhome.service.codec.Rule;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.model.Notification2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class IpcAlarmMessage extends BaseMessageHandler {

	/**
	 * Each card gets its own listener bound to the item, so a tap replays that item's JSON.
	 */
	private ButtonClickCallback createClickListener(final SortableItem item) {
		return new IpcAlarmClickListener(this, item);
	}
	
	@Override
	public MessageItem buildCard(final SortableItem item) {
		MessageItem messageItem = null;
		// dbMessage is the JSON written by parseMessages; its "did" is the sub-device id, while
		// the device uid comes from the sender in item.summary.
		String dbMessage = item.iconUrl;
		String filePath = null;
		try {
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
			Device2 contactInfo = getContact(item.summary);
			int status = item.status;
			int version = item.rank;
			boolean isShowChatTime = SendThrottle.shouldSend(item.title, item.timestamp);

			// Any JSON error lands in the catch blocks below, so the method returns null instead of
			// throwing.
			JSONObject jsonObject = new JSONObject(dbMessage);
			// Throws when "name" is absent, which sends the method to the catch blocks.
			jsonObject.getString("name");
			String subDid = jsonObject.getString("did");
			filePath = null;
			
			// The media type defaults to the video value unless the record carries a usable
			// "type".
			String msgtype = String.valueOf(MediaType.Video.getValue());
			
			DeviceDataManager ddm = DeviceDataManager.getInstance(context);
			String did = ddm.getDeviceUid(item.summary);
			DeviceInfo2 info = ddm.findDevice(did, subDid);
			
			// subDid is the fallback label when the device is not stored or has no non-blank display
			// text.
			String name = subDid;
			String newsDesc = info == null ? null : info.getDisplayText();
			if(newsDesc != null && newsDesc.trim().length() != 0){
				name = newsDesc;
			}
			
			if (jsonObject.has("mid")) {
				// The mid is checked through a Rule from RuleFactory: a match keeps the mid itself
				// and a mismatch uses the rule's description. When no rule is returned, filePath
				// stays null and a text card is built.
				Rule mRule = RuleFactory.getInstance().createRule(0,
						jsonObject.getString("mid"));
				if(mRule != null){
					if (mRule.matches()) {
						filePath = jsonObject.getString("mid");
					} else {
						filePath = mRule.getDescription();
					}
				}
				// A present "type" is used unless it is JSON null or the string "null", in which
				// case the video default stays.
				msgtype = jsonObject.has("type") ?  (jsonObject.get("type")==null || jsonObject.getString("type").trim().equals("null")==true ? msgtype : jsonObject.getString("type")) : msgtype;

				if (filePath != null) {
					// Keeps only the last path segment, e.g. "rec/cam/a.mp4" becomes "a.mp4"; a
					// path ending in "/" or containing no "/" is left as is.
					int a = filePath.lastIndexOf("/");
					if (a >= 0 && a < filePath.length() - 1) {
						filePath = filePath.substring(a + 1,
								filePath.length());
					}
				}
				
				// action defaults to 1 when "action" is missing or not an integer, and nType stays
				// -1 in the same case; -1 matches neither Picture nor Video, so it gets the start
				// text.
				int action = 1;
				try {
					action = Integer.valueOf(jsonObject.getString("action"));
				}catch(Exception e){
				}
				int nType = -1;
				try {
					nType = Integer.valueOf(msgtype);
				}catch(Exception e){
					
				}
				String text = null;
				// With a file name, every action builds a button card labelled view_record that
				// opens the recording; picture types leave its text null and other types use the
				// start text. Without a file name a plain text card is built, which uses the end
				// text only for action 0.
				switch(action){
				case 1:
					if (filePath != null && filePath.trim().length() > 0) {
						if (MediaType.Picture.getValue() == nType) {
							// picture alarms leave the text empty
						} else if (MediaType.Video.getValue() == nType) {
							text = String.format(
									context.getString(R.string.ipcAlarmStart), name);
						} else {
							text = String.format(
									context.getString(R.string.ipcAlarmStart),name);
						}
						messageItem = new ButtonMessageItem(
								item.title, version,
								date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text,
								4,
								context.getString(R.string.view_record),
								true, createClickListener(item), item.summary);
					} else {
						text = String.format(context.getString(R.string.ipcAlarmStart), name);
						messageItem = new TextMessageItem(item.title,
								version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text, true, item.summary);
					}
					break;
				case 0:
					if (filePath != null && filePath.trim().length() > 0) {
						if (MediaType.Picture.getValue() == nType) {
							// picture alarms leave the text empty
						} else if (MediaType.Video.getValue() == nType) {
							text = String.format(context.getString(R.string.ipcAlarmStart), name);
						} else {
							text = String.format(context.getString(R.string.ipcAlarmStart), name);
						}
						messageItem = new ButtonMessageItem(	item.title, version,
								date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text,
								4,
								context.getString(R.string.view_record),
								true, createClickListener(item), item.summary);
					} else {
						text = String.format(context.getString(R.string.ipcAlarmEnd), name);
						messageItem = new TextMessageItem(item.title,
								version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text, true, item.summary);
					}
					break;
				default:
					if (filePath != null && filePath.trim().length() > 0) {
						if (MediaType.Picture.getValue() == nType) {
							// picture alarms leave the text empty
						} else if (MediaType.Video.getValue() == nType) {
							text = String.format(context.getString(R.string.ipcAlarmStart), name);
						} else {
							text = String.format(context.getString(R.string.ipcAlarmStart), name);
						}
						messageItem = new ButtonMessageItem(item.title,
								version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text, 
								4,
								context.getString(R.string.view_record),
								true, createClickListener(item), item.summary);
					} else {
						text = String.format(context.getString(R.string.ipcAlarmStart), name);
						messageItem = new TextMessageItem(item.title,
								version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
								text, true, item.summary);
					}
					break;
					
				}

			} else if (jsonObject.has("day") && jsonObject.has("res")) {
				// This shape comes from the "day" branch of parseMessages, and here filePath holds
				// the alarm text. A button card needs res to be non-blank and not the literal
				// "null".
				String res = null;
				String day = null;
				MediaType.Video.getValue();
				if (jsonObject.has("day")) {
					day = jsonObject.getString("day");
				}
				if (jsonObject.has("res")) {
					res = jsonObject.getString("res");
				}

				if (res != null && res.trim().length() > 0
						&& !res.equals("null")) {
					filePath = String.format(context
							.getString(R.string.ipcAlarmStart), name);
					messageItem = new ButtonMessageItem(item.title,
							version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
							filePath,4,
							context.getString(R.string.view_record),
							true, createClickListener(item), item.summary);
				} else {
					filePath = String.format(context.getString(R.string.ipcAlarmStart),name);
					messageItem = new TextMessageItem(item.title,
							version, date, isShowChatTime, status, contactInfo.deviceName, contactInfo.icon,
							filePath, true, item.summary);
				}
			} else {
				// Records with neither "mid" nor both "day" and "res" produce no card.
				return null;
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return messageItem;
	}

	@Override
	public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h message)
			throws JSONException {
		List<SortableItem> items = new ArrayList<SortableItem>();
		SortableItem sItem = new SortableItem();
		String from = message.x();
		Date serverDate = null;
		org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) message.c("delay",
				"urn:xmpp:delay");
		// Without a delay element in the urn:xmpp:delay namespace the current time stamps the
		// item; with one, the element's date is used instead.
		if (delay == null) {
			serverDate = Calendar.getInstance().getTime();
		} else {
			serverDate = delay.f();
		}

		sItem.timestamp = serverDate.getTime();
		sItem.status = 1;
		sItem.label = MessageType.IpcAlarm.toString();
		sItem.position = 1;
		JSONStringer stringer = new JSONStringer();
		// The settings extension picks the JSON shape: a non-null day gives the day/res form read
		// by the "day" branches, otherwise the mid/action/type form is written. With no extension,
		// iconUrl is not set here.
		MotionSettings ms = (MotionSettings) message.c(
				"e", "ne:m-s");
		if (ms != null && ms.getDay() != null) {
			sItem.iconUrl = stringer.object()
					.key("did").value(ms.getDid())
					.key("name").value(ms.getName())
					.key("day").value(ms.getDay())
					.key("res").value(ms.getRes()).endObject()
					.toString();
		} else if (ms != null) {
			sItem.iconUrl = stringer.object()
					.key("did").value(ms.getDid())
					.key("name").value(ms.getName())
					.key("mid").value(ms.getMid())
					.key("action").value(ms.getAction())
					.key("type").value(ms.getType())
					.endObject().toString();
		}
		sItem.kind = 0;
		sItem.count = -1;
		sItem.title = org.jivesoftware.smack.g.t.f(from);
		sItem.summary = JidUtils.getLocalPart(from);
		// summary is the sender's local part plus "@" and the XMPP_SERVICE_NAME preference, e.g.
		// "n1" and "svc" give "n1@svc"; an empty local part falls back to getNexucId().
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

	}

	@Override
	public Notification2 toSummary(SortableItem item)
			throws JSONException {
		Notification2 summaryObject = new Notification2();
		summaryObject.id = item.title;
		// This is the same JSON that buildCard reads; a missing "name" or "did" throws
		// JSONException to the caller.
		JSONObject jsonObj = new JSONObject(item.iconUrl);
		jsonObj.getString("name");
		String did = jsonObj.getString("did");
		// action stays 1 when "action" is absent or not an integer.
		int action = 1;
		try {
			if (jsonObj.has("action")) {
				action = Integer.valueOf(jsonObj.getString("action"));
			}
		} catch (Exception e) {

		}
		

		DeviceDataManager ddm = DeviceDataManager.getInstance(context);
		String did2 = ddm.getDeviceUid(item.summary);
		// The JSON "did" is the sub-device id and the device uid comes from item.summary. The id
		// itself serves as the name when no non-blank display text is stored.
		DeviceInfo2 info = ddm.findDevice(did2, did);
		
		String name = did;
		String newsDesc = info == null ? null : info.getDisplayText();
		if(newsDesc != null && newsDesc.trim().length() != 0){
			name = newsDesc;
		}
		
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
		// Only actions 1 and 0 set lastChatBody; any other value leaves it unset.
		switch(action){
		case 1:
			summaryObject.lastChatBody = context.getString(
				R.string.ipcAlarmStart,
				name);
			break;
		case 0:
			summaryObject.lastChatBody = context.getString(
					R.string.ipcAlarmEnd,
					name);
			break;
		}
		return summaryObject;
	}

}
