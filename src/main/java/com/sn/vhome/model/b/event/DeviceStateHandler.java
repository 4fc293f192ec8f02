/*
 * Handles device state reports whose state is either the up value of TransferType or something
 * else. parseMessages stores the ne:m-rs element's version, url and state as did, name and state
 * in JSON kept in iconUrl. It then checks the per-device notify switch: when notification is off
 * it runs onHandled at once and returns null, so no item is kept. onHandled sends the state to
 * EventDispatcher2. buildCard and toSummary share formatStateText, which picks the up or down
 * wording and resolves a display name.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.FirmwareAction;
import com.sn.vhome.net.message.NetElementBase;
import com.sn.vhome.service.callback.EventDispatcher2;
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
 * IPC状态变更通知
 *
 */
public class DeviceStateHandler extends BaseMessageHandler{
	/**
	 * Returns null when anything throws, including a null contact from getContact.
	 */
	@Override
	public MessageItem buildCard(SortableItem sortableMsg) {
		String jsonStr = sortableMsg.iconUrl;
		
		MessageItem msgItem = null;
		try {
			
			JSONTokener jsonTokener = new JSONTokener(jsonStr);
			JSONObject jsonObj = new JSONObject(jsonTokener);
			
			String did = jsonObj.getString("did");
			String uid = DeviceDataManager.getInstance(context).getDeviceUid(sortableMsg.summary);
			
			
			String timestamp = DateTimeUtil.formatDateWithTime(sortableMsg.timestamp);
			Device2 device = getContact(sortableMsg.summary);
			int status = sortableMsg.status;
			int rank = sortableMsg.rank;
			
			String text = formatStateText(sortableMsg.summary, jsonObj);
			
			boolean isAvailable = SendThrottle.shouldSend(sortableMsg.title, sortableMsg.timestamp);
			
			msgItem = new TextMessageItem(sortableMsg.title, rank, timestamp, isAvailable, status, device.deviceName, device.icon,
					text, true, sortableMsg.summary);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgItem;
	}

	@Override
	public List<SortableItem> parseMessages(h packet)
			throws JSONException {
		String sender = packet.x();
        
        // Without a value for urn:xmpp:delay, the item takes the current local time.
        d delay = (d) packet.c("delay", "urn:xmpp:delay");
        Date timestamp;
        if(delay == null){
        	timestamp = Calendar.getInstance().getTime();
        }else{
        	timestamp = delay.f();
        }
        
        SortableItem msgItem = new SortableItem();
		msgItem.timestamp = timestamp.getTime();
		msgItem.status = 1;
		msgItem.label = MessageType.DeviceStateReport.toString();
		msgItem.position = 0;
        
	        JSONStringer stringer = new JSONStringer();
        FirmwareAction iq = null;
        // If the element is absent, iq stays null, iconUrl is left as it was, and the
        // notify-switch check below is skipped.
        NetElementBase element = (NetElementBase) packet.c("e", "ne:m-rs");
    	if(element != null) {
    		iq = (FirmwareAction) element;
    		msgItem.iconUrl = stringer.object().key("did").value(iq.getVersion())
    				.key("name").value(iq.getUrl())
    				.key("state").value(iq.getState().toString())
    				.endObject().toString();
    	}
        
		msgItem.kind = 0;
		msgItem.count = -1;
		msgItem.title = org.jivesoftware.smack.g.t.f(sender);
		
        String localPart = JidUtils.getLocalPart(sender);
        msgItem.summary = localPart;
	    // Same addressing rule as the other handlers: a non-empty local part gets @ plus the
	    // XMPP_SERVICE_NAME preference, otherwise the own JID.
	    if (msgItem.summary != null && msgItem.summary.length() != 0)
	    {
	    	msgItem.summary = msgItem.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
	    } else
	    {
	    	msgItem.summary = getOwnJid();
	    }
	    
	    // check switch
		String ipc = DeviceDataManager.getInstance(context).getDeviceUid(msgItem.summary);
	    // The switch lookup uses the device uid mapped from summary and the version value stored
	    // as did; only a non-null iq with notification disabled takes the silent path.
	    if (iq != null && !DeviceDataManager.getInstance(context).isIpcNotifyEnabled(ipc, iq.getVersion()))
	    {
	    	// The state change is still dispatched, but control falls through to return null, so
	    	// callers must accept null as well as a list.
	    	onHandled(msgItem);
	    } else {
	    	List<SortableItem> itemList = new ArrayList<SortableItem>();
	        itemList.add(msgItem);
	        
	        return itemList;
	    }
	    
	    return null;
	}
	
	/**
	 * 通知设备对应的状态变更
	 */
	@Override
	public void onHandled(SortableItem sortableMsg) {
		try {
			
			JSONObject jsonObj = new JSONObject(sortableMsg.iconUrl);
			
			String did = jsonObj.getString("did");
			// valueOf requires the stored state to match a TransferType constant name exactly;
			// other text throws IllegalArgumentException, which this catch does not cover.
			TransferType opr = TransferType.valueOf(jsonObj.getString("state"));
			String ipcUid = DeviceDataManager.getInstance(context).getDeviceUid(sortableMsg.summary);
			
			// 通知IPC状态变更
			EventDispatcher2.getInstance().notifyModelEvent(ipcUid, did, opr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Parse errors propagate; the uid follows the own-JID-or-local-part rule on the title.
	 */
	@Override
	public Notification2 toSummary(SortableItem sortableMsg)
			throws JSONException {
		Notification2 msgSummary = new Notification2();
		
		msgSummary.id = sortableMsg.title;
		
		JSONObject jsonObj = new JSONObject(sortableMsg.iconUrl);
			
		String did = jsonObj.getString("did");
		String uid = DeviceDataManager.getInstance(context).getDeviceUid(sortableMsg.summary);
		
		String msgText = formatStateText(sortableMsg.summary, jsonObj);
		
		if (sortableMsg.title.equals(getOwnJid()))
		{
			msgSummary.uid = this.getOwnJid();
		} else {
			String localPart = JidUtils.getLocalPart(sortableMsg.title);
			msgSummary.uid = localPart + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		
		msgSummary.conversateType = sortableMsg.status;
		msgSummary.lastDate = sortableMsg.timestamp;
		msgSummary.lastChatBody = msgText;
			
		return msgSummary;
	}
	
	private String formatStateText(String sender, JSONObject jsonObj)
			throws JSONException {
		
		String did = jsonObj.getString("did");
		
		String name = jsonObj.getString("name");
		String state = jsonObj.getString("state");
		
		// The stored name came from the url value; if that is null, the literal text null or
		// blank, the name is taken from local device data, then from the did.
		if(name == null || name.equals("null") || name.trim().length() <= 0){
			// 从本地设备数据获取名称
			String uid = DeviceDataManager.getInstance(context).getDeviceUid(sender);
			DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(uid, did);
			name = device != null ? device.getName() : null;
			if (name == null || name.trim().length() == 0) {
				name = did;
			}
		}
		
		String text;
		// Only the exact string of TransferType.up selects the up text; any other state gets the
		// down wording.
		if(state.equals(TransferType.up.toString())){
			text = String.format(context.getString(R.string.ipcDeviceStateUpReport), name);
		}else{
			text = String.format(context.getString(R.string.ipcDeviceStateDownReport), name);
		}
		
		return text;
	}

}
