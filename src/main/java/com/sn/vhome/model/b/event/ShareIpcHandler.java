/*
 * Turns a camera-sharing message into a conversation item: an IpcReply element is recorded as Open
 * and an IpcQuery element as Close, together with the sub-device id, as JSON in the item's
 * iconUrl. buildCard and toSummary parse that JSON and share buildShareText to choose the open or
 * close sentence. The summary and notification uid are composed from the sender's local part and
 * the XMPP_SERVICE_NAME preference, or from getNexucId() for the hub itself.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.IpcQuery;
import com.sn.vhome.net.message.IpcReply;
import com.sn.vhome.net.message.NetQueryBase;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 摄像头分享
 * 
 *
 */
public class ShareIpcHandler extends BaseMessageHandler {

	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		List<SortableItem> list = new ArrayList<SortableItem>();

		SortableItem item_deviceType = new SortableItem();
		// content
		String fromId = message.x();

		d delay = (d) message
				.c("delay", "urn:xmpp:delay");

		Date date = null;
		// With no delay element the current time is used; otherwise the Date taken from the delay
		// element.
		if (delay == null) {
			date = Calendar.getInstance().getTime();
		}
		else {
			date = delay.f();
		}
		item_deviceType.timestamp = date.getTime();
		item_deviceType.status = 1;
		item_deviceType.label = MessageType.ShareIPC.toString();
		item_deviceType.position = 0; 
		
		 JSONStringer writer = new JSONStringer();
		 NetQueryBase pinQuery = (NetQueryBase) message.c("e", "ne:netIPC");
				
				if (pinQuery != null) {
					String did = pinQuery.getValue();
					JSONStringer operatorJson = null;
					
					// The class of the element chooses the operator, IpcReply giving Open and
					// IpcQuery giving Close; the JSON holds only subDid and operator.
					if (pinQuery instanceof IpcReply) {
						//open
						operatorJson = writer.object().key("subDid").value(did)
								.key("operator").value(ShareOperator.Open.toString()).endObject();
					}
					else if (pinQuery instanceof IpcQuery) {
						//close
						operatorJson = writer.object().key("subDid").value(did)
								.key("operator").value(ShareOperator.Close.toString()).endObject();
					}
					item_deviceType.iconUrl = operatorJson.toString();
				}
		
		// account
		item_deviceType.kind = 0;
		item_deviceType.count = -1;
		item_deviceType.title = org.jivesoftware.smack.g.t.f(fromId);
		// devices
		item_deviceType.summary = JidUtils
				.getLocalPart(fromId);
		// A null or empty local part marks a message from this hub itself, so getNexucId() is
		// used.
		if ( item_deviceType.summary != null && item_deviceType.summary.length() != 0) {
			item_deviceType.summary = item_deviceType.summary + "@"+ preferences.getString("XMPP_SERVICE_NAME", "");
		}
		else {
			// vHome self
			item_deviceType.summary = this.getNexucId();
		}
			
		list.add(item_deviceType);
		return list;
	}

	@Override
	public MessageItem buildCard(SortableItem item) {
		String icon = item.iconUrl;
		MessageItem msgItem = null;
		try{
			JSONObject jsonIcon = new JSONObject(new JSONTokener(icon)) ;  //item.iconUrl
			
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
	
			Device2 device = getContact(item.summary);
			int viewType = item.status;
			int rank = item.rank;
			
			String showText = buildShareText(item.summary, jsonIcon);
			boolean showDate = SendThrottle.shouldSend(item.title,item.timestamp);
			msgItem = new TextMessageItem(item.title, rank, date, showDate, viewType,
					device.deviceName, device.icon, showText,true,
					item.summary);
		}catch(JSONException e) {
			// Any exception, from parsing or the contact lookup, is printed and the method returns
			// null.
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return msgItem;
	}

	@Override
	public void onHandled(SortableItem item) {

	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		
		String fromId;
		Notification2 notification = new Notification2();
		notification.id = item.title;
	 
		// content
		JSONObject jsonIcon = new JSONObject(item.iconUrl) ; 
		
		String showText = buildShareText(item.summary, jsonIcon);
		// Items from this hub keep its id as uid; others get the title's local part plus "@" and
		// the service name preference.
		if(item.title.equals(this.getNexucId())) {
			notification.uid = this.getNexucId();
		}else {
			fromId = JidUtils.getLocalPart(item.title);
			notification.uid = fromId + "@"+ preferences.getString("XMPP_SERVICE_NAME", "");
		}
		
		// The conversation type is fixed at 0 here rather than taken from item.status.
		notification.conversateType = 0;
		notification.lastDate = item.timestamp;
		notification.lastChatBody = showText;
		
		return notification;
	}
	
	/**
	 * Errors are caught inside, so this returns null instead of throwing; toSummary therefore
	 * throws only when iconUrl itself cannot be parsed.
	 */
	private String buildShareText(String did,JSONObject jIcon){
		String showText = null;
		try{
			String subDid = jIcon.getString("subDid");
			// valueOf needs an exact constant name, which parseMessages writes with toString.
			ShareOperator operator = ShareOperator.valueOf(jIcon.getString("operator"));
			String deviceName = DeviceDataManager.getInstance(context).getDeviceUid(did);
			DeviceInfo2 deviceInfo = DeviceDataManager.getInstance(context).findDevice(deviceName,subDid);
			String subName = deviceInfo.getDisplayText();
			if(subName == null || subName.trim().length() == 0) {
				subName = subDid;
			}
			
			// Open picks ipcShareOpen and Close picks ipcShareClose; the chosen text is then
			// formatted with subDid.
			switch (operator) {
			case Open:
				showText = context.getString(R.string.ipcShareOpen);
				break;
			case Close:
				showText = context.getString(R.string.ipcShareClose);
				break;
			default:
				break;
			}
			
			showText = String.format(showText,subDid);
		}catch(JSONException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return showText;
	}

}
