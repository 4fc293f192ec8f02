/*
 * Turns a device volume-change message into a conversation item and renders it. parseMessages
 * packs the device ids, the actor, the two volume levels and the direction into a JSON string kept
 * in the item's iconUrl. buildCard and toSummary parse that string back and share buildVolumeText
 * to form the displayed sentence, so the keys written in parseMessages must match the keys read
 * there. The item's summary, the sender's local part plus the configured XMPP service name, is
 * what buildCard uses to find the contact card.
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
import com.sn.vhome.net.message.Direction;
import com.sn.vhome.net.message.IoConfig;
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
 * 设备音量修改
 * 
 *
 */
public class IpcVolumeHandler extends BaseMessageHandler {

	@Override
	public List<SortableItem> parseMessages(h message)
			throws JSONException {
		List<SortableItem> list = new ArrayList<>();

		SortableItem item_deviceType = new SortableItem();
		// content
		String fromId = message.x();

		d delay = (d) message
				.c("delay", "urn:xmpp:delay");

		Date date = null;
		// With no delay element the item is stamped with the current time; otherwise the Date
		// taken from the delay element is used, so replayed messages keep their earlier time.
		if (delay == null) {
			date = Calendar.getInstance().getTime();
		}
		else {
			date = delay.f();
		}
		item_deviceType.timestamp = date.getTime();
		item_deviceType.status = 1;
		item_deviceType.label = MessageType.IPCVolumeModify.toString();
		item_deviceType.position = 0; 
		
		JSONStringer writer = new JSONStringer();
		// iconUrl is filled only when this element is present; the sender, title and summary
		// fields below are set either way.
		IoConfig config = (IoConfig) message.c("e", "ne:m-p");
		
		if (config != null) {
			String did = config.getName();

			String subDid = config.getId();

			String actor = config.getLabel();

			String iotName = JidUtils.stripVhomeDomain(fromId);

			// Both levels are stored one higher than the pin values, e.g. pin index 0 is stored as
			// "1" and pin count 4 as "5".
			String inputVlolume = String.valueOf(config.getPinIndex()+1);
			String outputVolume = String.valueOf(config.getPinCount()+1);
			Direction volume = config.getDirection();
			
			String deviceUid = DeviceDataManager.getInstance(context).getDeviceUid(iotName);
			
			// Key mapping: did is the uid looked up from the sender name, subDid holds
			// config.getName(), name holds config.getId(), and volume holds the direction's string
			// form, which buildVolumeText turns back into a Direction with valueOf.
			item_deviceType.iconUrl = writer.object().key("did").value(deviceUid).key("subDid").value(did)
					.key("name").value(subDid).key("inputVolume").value(inputVlolume).key("outputVolume").value(outputVolume)
					.key("actor").value(actor).key("volume").value(volume.toString()).endObject()
					.toString();
		}
		
		// account
		item_deviceType.kind = 0;
		item_deviceType.count = -1;
		item_deviceType.title = org.jivesoftware.smack.g.t.f(fromId);
		// devices
		item_deviceType.summary = JidUtils
				.getLocalPart(fromId);
		// A null or empty local part marks a message from this hub itself, so getNexucId() is used
		// instead of a composed address.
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
		// Any exception, from a malformed iconUrl or from a failed contact or device lookup, is
		// printed and the method returns null.
		try{
			
			JSONObject jsonIcon = new JSONObject(new JSONTokener(icon)) ;  //item.iconUrl
			
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
	
			Device2 device = getContact(item.summary);
			int viewType = item.status;
			int rank = item.rank;
	
			String showText = buildVolumeText(item.summary, jsonIcon);
			boolean showDate = SendThrottle.shouldSend(item.title,item.timestamp);
			msgItem = new TextMessageItem(item.title, rank, date, showDate, viewType,
					device.deviceName, device.icon, showText,true,
					item.summary);
		}catch(JSONException e) {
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

		
		JSONObject jsonIcon = new JSONObject(item.iconUrl) ;
		
		String showText = buildVolumeText(item.summary, jsonIcon);
		// Items from this hub keep its id as uid; others get the title's local part plus "@" and
		// the XMPP_SERVICE_NAME preference, which falls back to an empty service name.
		if(item.title.equals(this.getNexucId())) {
			notification.uid = this.getNexucId();
		}else {
			fromId = JidUtils.getLocalPart(item.title);
			notification.uid = fromId + "@"+ preferences.getString("XMPP_SERVICE_NAME", "");
		}		
		notification.conversateType = item.status;
		notification.lastDate = item.timestamp;
		notification.lastChatBody = showText;
		
		return notification;
	}

	/**
	 * Builds the display sentence from the stored JSON: the actor is shown through getDisplayName,
	 * and the sub-device name falls back to the raw subDid when its display text is null or blank.
	 */
	private String buildVolumeText(String did,JSONObject jIcon) throws JSONException {
		String actor = jIcon.getString("actor");
		actor = this.getDisplayName(actor);
		
		String subDid = jIcon.getString("subDid");
		String name = jIcon.getString("name");
		String deviceDid = jIcon.getString("did");
		DeviceInfo2 deviceInfo = DeviceDataManager.getInstance(context).findDevice(deviceDid,subDid);
		String subName = deviceInfo.getDisplayText();
		
		if(subName == null || subName.trim().length() == 0) {
			subName = subDid;
		}
		
		String inputVolume = jIcon.getString("inputVolume");
		String outputVolume = jIcon.getString("outputVolume");
		Direction volume = Direction.valueOf(jIcon.getString("volume"));
		
		String showText = null;
		// Device types 42 and 32 get a single text that depends only on whether inputVolume is
		// "1", which picks camInputVolumeMute, and otherwise camInputVolumeVoice; the direction is
		// not consulted for them.
		if(deviceInfo.getDeviceType() == 42 || deviceInfo.getDeviceType() == 32){
			if(inputVolume!=null && inputVolume.equals("1")){
				showText = String.format(context.getString(R.string.camInputVolumeMute),actor,subName);
			}else{
				showText = String.format(context.getString(R.string.camInputVolumeVoice),actor,subName);
			}
		}else{
			// Other devices are described by direction: Input or Output gives one line with that
			// level, and Both joins the input line and the output line with a newline; any other
			// value leaves the result null.
			switch (volume) {
			case Input:
				showText = String.format(context.getString(R.string.ipcInputVolumeModify),actor , subName ,inputVolume);
				break;
			case Output:
				showText = String.format(context.getString(R.string.ipcOutputVolumeModify),actor , subName ,outputVolume);
				break;
			case Both:
				showText = String.format(context.getString(R.string.ipcInputVolumeModify),actor , subName ,inputVolume)+"\n";
				showText = showText + String.format(context.getString(R.string.ipcOutputVolumeModify),actor , subName ,outputVolume);
				break;
			default:
				break;
			}
		}
		
		return showText;
	}

	
}
