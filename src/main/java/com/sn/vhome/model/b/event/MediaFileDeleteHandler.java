/*
 * Turns a media-file deletion message into a conversation item and renders it. parseMessages
 * stores the deletion as JSON in the item's iconUrl, holding either a "days" value or a "mids"
 * list of file paths joined by a delimiter. buildMediaDeleteText, used by both buildCard and
 * toSummary, parses that JSON back into a sentence. Rendering a "mids" item also refills
 * selectedMids, which MediaFileDeleteViewAction reads when its View button is clicked, so the
 * dialog lists the names from the last item this handler instance rendered. "days" items become
 * plain text cards and "mids" items become cards with a View button.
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
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.net.message.ChannelList;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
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
 * 媒体文件删除
 *
 */
public class MediaFileDeleteHandler extends BaseMessageHandler {
	/**
	 * Rebuilt from the "mids" entry of each message that is rendered; MediaFileDeleteViewAction
	 * lists these names.
	 */
	List<String> selectedMids = new ArrayList<>();
	/**
	 * Holds the days value of the last "days" item rendered.
	 */
	private String selectedDays = null;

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
		item_deviceType.label = MessageType.MediaFileDelete.toString();
		item_deviceType.position = 0; 
		
		JSONStringer writer = new JSONStringer();
		ChannelList delReq = (ChannelList) message.c("e", "ne:m-op");
		// A message without this element yields an empty file list.
		List<String> ares = delReq != null ? delReq.getChannels() : new ArrayList<String>();
		
		StringBuffer tempString = new StringBuffer();
		// Joins the paths with "<mid-delimiter>" and no trailing separator, e.g. ["a/1.jpg",
		// "b/2.jpg"] becomes "a/1.jpg<mid-delimiter>b/2.jpg"; buildMediaDeleteText splits on the
		// same token.
		for (int i = 0; i < ares.size(); i++) {
			if (i<(ares.size()-1)) {
				tempString.append(ares.get(i)).append("<mid-delimiter>");
			} else {
				tempString.append(ares.get(i));
			}
		}
		
		if (delReq != null) {
			// A non-null title marks a deletion by days, so the JSON gets "days" and no "mids";
			// otherwise the joined list goes under "mids". Both forms carry did from the element
			// id, type from its description, actor from its name and name from its owner.
			if(delReq.getTitle() != null){
				item_deviceType.iconUrl = writer.object().key("did").value(delReq.getId()).key("days").value(delReq.getTitle())
							.key("type").value(delReq.getDescription()).key("actor").value(delReq.getName())
							.key("name").value(delReq.getOwner()).endObject()
						.toString();
			}else{
				item_deviceType.iconUrl = writer.object().key("did").value(delReq.getId()).key("mids").value(tempString.toString())
						.key("type").value(delReq.getDescription()).key("actor").value(delReq.getName())
						.key("name").value(delReq.getOwner()).endObject()
						.toString();
			}
		}
		
		// account
		item_deviceType.kind = 0;
		item_deviceType.count = -1;
		item_deviceType.title = org.jivesoftware.smack.g.t.f(fromId);
		// devices
		item_deviceType.summary = JidUtils
				.getLocalPart(fromId);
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

	/**
	 * The item is not handed to the action; it reaches the file names only through this handler's
	 * selectedMids.
	 */
	private ButtonClickCallback createViewAction(final SortableItem item) {
		return new MediaFileDeleteViewAction(this);
	}

	private String buildMediaDeleteText(String did,JSONObject jIcon) throws JSONException {
		String actor = null;
		
		// An "actorNick" entry is shown as it is; otherwise the actor is resolved through
		// getDisplayName.
		if(jIcon.has("actorNick")){
			actor = jIcon.getString("actorNick");
		}else{
			actor = jIcon.getString("actor");
			actor = this.getDisplayName(actor);
		}
		
		String type = jIcon.getString("type");
		// type holds a media type number as a string; it is compared with the Video and Picture
		// values and replaced by the matching label, or by the unknown label.
		if(type!=null && type.equals(String.valueOf(MediaType.Video.getValue()))){
			type = context.getString(R.string.video_data);
		}else if(type!=null && type.equals(String.valueOf(MediaType.Picture.getValue()))){
			type = context.getString(R.string.send_picture);
		}else{
			type = context.getString(R.string.unknown);
		}
		
		String name = jIcon.getString("name");
		String deviceDid = jIcon.getString("did");
		// The did argument, the item's summary, is mapped to the device uid, and the JSON "did"
		// selects the sub-device under it; a null or blank display text falls back to that JSON
		// did.
		String deviceName = DeviceDataManager.getInstance(context).getDeviceUid(did);
		DeviceInfo2 deviceInfo = DeviceDataManager.getInstance(context).findDevice(deviceName,deviceDid);
		String subName = deviceInfo.getDisplayText();
		
		if(subName == null || subName.trim().length() == 0) {
			subName = deviceDid;
		}
		String showText = null;
		
		if(jIcon.has("mids")){
			String []mediaFiles = jIcon.getString("mids").split("<mid-delimiter>");
			// The list is rebuilt for each item, so it holds that item's names.
			selectedMids = new ArrayList<>();
			for(String temp : mediaFiles){
				int lastPos = temp.lastIndexOf("/");
				String midName = temp;
				// Keeps only the part after the last "/", e.g. "cam/2.jpg" gives "2.jpg"; a slash
				// at index 0 or at the end leaves the path whole, so "/2.jpg" and "cam/" stay
				// unchanged.
				if(lastPos >0 && lastPos<(temp.length()-1)){
					midName = midName.substring(lastPos+1, temp.length());
				}
				selectedMids.add(midName);
			}
			// The count is the number of split pieces, so an empty "mids" string splits into one
			// empty piece and is shown as 1.
			showText = String.format(context.getString(R.string.ipcMediaFileDel), actor , subName ,String.valueOf(selectedMids.size()), type);
			
		}else if(jIcon.has("days")){
			selectedDays  = jIcon.getString("days");
			// "0" selects the delete-all text; any other value is inserted as the number of days.
			if(selectedDays!=null && selectedDays.equals("0")){
				showText = String.format(context.getString(R.string.ipcMediaFileDelALL), actor , subName, type);
			}else{
				showText = String.format(context.getString(R.string.ipcMediaFileDelByDay), actor , subName ,selectedDays, type);
			}
		}
		
		return showText;
	}
	
	@Override
	public MessageItem buildCard(SortableItem item) {
		String icon = item.iconUrl;
		MessageItem msgItem = null;
		
		try{	
			JSONObject jsonIcon = new JSONObject(new JSONTokener(icon));  //item.iconUrl
			
			String date = DateTimeUtil.formatDateWithTime(item.timestamp);
	
			Device2 device = getContact(item.summary);
			int viewType = item.status;
			int rank = item.rank;
			
			String showText = buildMediaDeleteText(item.summary, jsonIcon);
			
			boolean showDate = SendThrottle.shouldSend(item.title,item.timestamp);
			
			// "days" is checked first; JSON with neither "days" nor "mids" leaves msgItem null.
			if(jsonIcon.has("days")){
				msgItem = new TextMessageItem(item.title, rank, date, showDate, viewType,
						device.deviceName, device.icon, showText,true,
						item.summary);
			}else if(jsonIcon.has("mids")){
				// The button is labelled with R.string.view and, when clicked, opens the dialog
				// that lists selectedMids.
				msgItem = new ButtonMessageItem(item.title,rank, date,
						showDate, viewType, device.deviceName, device.icon, showText,
						4,
						context.getString(R.string.view), true,
						createViewAction(item),
						item.summary);
			}
		}catch(JSONException e) {
			// Any exception, from parsing, text building or the contact lookup, is printed and the
			// method returns null.
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return msgItem;
	}

	@Override
	public Notification2 toSummary(SortableItem item) throws JSONException {
		String fromId;
		Notification2 notification = new Notification2();
		notification.id = item.title;
		
		JSONObject jsonIcon = new JSONObject(item.iconUrl) ;  //item.iconUrl
		
		String showText = buildMediaDeleteText(item.summary, jsonIcon);
		
		// Items from this hub keep its id as uid; others get the title's local part plus "@" and
		// the XMPP_SERVICE_NAME preference.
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

	@Override
	public void onHandled(SortableItem item) {

	}
	
}
