/*
 * Handles sub-device change messages. parseMessages stores the pair element's key and value as
 * subDid and code in a JSON payload. buildCard and toSummary look the sub-device up in the local
 * database to name it in the text. onHandled resyncs favourite devices unless the code marks a
 * sub-device. The device uid used for the lookup comes from the sender id saved in summary.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.iq.sensor.SensorPairIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/** 
 * @Description: 子设备变更消息 */
public class SubDevChangeHandler extends BaseMessageHandler{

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
			String alarmText = null;
			if (jsonObject.has("subDid") && jsonObject.has("code")) {
				String subDid = jsonObject.getString("subDid");
				String code = jsonObject.getString("code");
				NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(context);
				DeviceDataManager deviceDataManager = DeviceDataManager
						.getInstance(context);
				String nexucId = it.summary;
				// summary holds the sender id, such as 'abc@host', and getDeviceUid maps it to the
				// did that the sub-device record lookup is keyed by.
				String did = deviceDataManager.getDeviceUid(nexucId);
				NeSubDeviceRecord record = neSubDeviceDao.findRecord(did,
						subDid);
				
				if (record != null && record.getName() != null){
					alarmText = String.format(context.getString(R.string.ne_subdev_change_msg), record.getName());
				}else{
					alarmText = context.getString(R.string.ne_subdev_change_msg_ed);
				}
			} else {
				alarmText = context.getString(R.string.ne_subdev_change_msg_ed);
			}
			
			boolean displayTime = SendThrottle.shouldSend(it.title, it.timestamp);
			msg = new TextMessageItem(it.title, rank, dateString,
					displayTime , status, device.deviceName,
					device.icon, alarmText, true, it.summary);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This raw-text fallback covers payloads that are not JSON. An empty object from
		// parseMessages parses fine, so it takes the generic text above instead.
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
		SensorPairIq pairDataIq = (SensorPairIq) xmppMessage.c("e", "ne:m-rs");
		SortableItem sortableItem = new SortableItem();
		sortableItem.title = t.f(xmppMessage.x());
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
		sortableItem.label = MessageType.NeSubDevChange.toString();
		String key = pairDataIq.getKey();
		String score = pairDataIq.getValue();
		JSONStringer stringer = new JSONStringer();
		// Both values are needed. If either is null, the payload is '{}' and the card shows the
		// generic text.
		if (key != null && score != null) {
			sortableItem.iconUrl = stringer.object().key("subDid").value(key)
					.key("code").value(score).endObject().toString();
		} else {
			sortableItem.iconUrl = stringer.object().endObject().toString();
		}
		
		List<SortableItem> items = new ArrayList<SortableItem>();
		items.add(sortableItem);
		return items;
	}

	@Override
	public void onHandled(SortableItem item) {
		if(item == null){
			return;
		}
		String jsonStr = item.iconUrl;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(new JSONTokener(jsonStr));
			if(jsonObject.has("code") && DeviceCapabilityUtils.isSubDeviceCode(jsonObject.getString("code"))){
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The sync happens only when the handler's context is the NexucService.
		if(context instanceof NexucService){
			if(item != null){
				String did = DeviceDataManager.getInstance(context).getDeviceUid(item.summary);
				((NexucService)context).syncFavoriteDevices(item.summary, did);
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
			StringBuilder sb = new StringBuilder();
			jsonObject = new JSONObject(new JSONTokener(jsonStr));
			String alarmText = null;
			if (jsonObject.has("subDid") && jsonObject.has("code")) {
				String subDid = jsonObject.getString("subDid");
				String code = jsonObject.getString("code");
				NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(context);
				DeviceDataManager deviceDataManager = DeviceDataManager
						.getInstance(context);
				String nexucId = item.summary;
				String did = deviceDataManager.getDeviceUid(nexucId);
				NeSubDeviceRecord record = neSubDeviceDao.findRecord(did,
						subDid);
				
				if (record != null && record.getName() != null){
					alarmText = String.format(context.getString(R.string.ne_subdev_change_msg), record.getName());
				}else{
					alarmText = context.getString(R.string.ne_subdev_change_msg_ed);
				}
			} else {
				alarmText = context.getString(R.string.ne_subdev_change_msg_ed);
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
