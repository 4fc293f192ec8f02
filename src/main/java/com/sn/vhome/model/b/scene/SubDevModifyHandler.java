/*
 * Handles sub-device edit messages. parseMessages stores the sub-device id, name, room and type
 * code from the extra element as JSON in iconUrl. buildCard and toSummary format that JSON into
 * sub-device-modified text, and onHandled asks the service to resync favourite devices for the
 * sender.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.iq.sensor.SensorExtraIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/** 
 * @Description: 子设备修改消息 */
public class SubDevModifyHandler extends BaseMessageHandler{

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
			String deviceName = jsonObject.getString("name");
			String room = jsonObject.getString("userName");
			String msgContent = null;
			if(room == null || "".equals(room) || "null".equals(room)){
				msgContent = String.format(context.getString(R.string.modify_subdev_msg_ed), deviceName);
			}else{
				msgContent = String.format(context.getString(R.string.modify_subdev_msg), room, deviceName);
			}
			
			msg	= new TextMessageItem(it.title, rank, dateString, true, status,
					device.deviceName, device.icon, msgContent, true, it.summary);
				
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		if(delay != null){
			d = delay.f();
		}else if(d == null){ //use the current date when we have no date
			d = new Date(System.currentTimeMillis());
		}
		SortableItem sortableItem = new SortableItem();
		sortableItem.title = t.f(address);
		sortableItem.summary = JidUtils.getLocalPart(address);
		if(sortableItem.summary == null || sortableItem.summary.length() == 0){
			sortableItem.summary = getNexucId();
		}else{
			sortableItem.summary = sortableItem.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
		}
		sortableItem.timestamp = d.getTime();
		sortableItem.kind = 0;
		sortableItem.count = 0 - 1;
		sortableItem.status = 1;
		sortableItem.label = MessageType.NeSubDevModify.toString();
		// The element's sid, type, name and unit fill subDid, code, name and the room. unit goes
		// through getDisplayName before it is stored.
		SensorExtraIq extraIq = (SensorExtraIq) xmppMessage.c("e", "ne:m-p");
		String deviceKey = extraIq.getSid();
		String code = extraIq.getType();
		String deviceName = extraIq.getName();
		String room = getDisplayName(extraIq.getUnit());
		JSONStringer stringer = new JSONStringer();
		sortableItem.iconUrl = stringer.object().key("subDid").value(deviceKey)
				.key("name").value(deviceName).key("userName").value(room).key("code").value(code).endObject().toString();
		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(sortableItem);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {
		if(context instanceof NexucService){
			if(item != null){
				((NexucService)context).syncFavoriteDevices(item.summary, DeviceDataManager.getInstance(context).getDeviceUid(item.summary));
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
			String name = jsonObject.getString("name");
			String room = jsonObject.getString("userName");
			String msgText = null;
			if(room == null || "".equals(room) || "null".equals(room)){
				msgText = String.format(context.getString(R.string.modify_subdev_msg_ed), name);
			}else{
				msgText = String.format(context.getString(R.string.modify_subdev_msg), room, name);
			}
			
			enty.lastChatBody = msgText;
			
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
