/*
 * Handles notices that a host was removed from a device. parseMessages reads the host identifier
 * and actor from the ne:m-op element and resolves both nicknames immediately. It stores them with
 * the raw ids as JSON in iconUrl, so later display uses the names as they were at parse time.
 * buildCard and toSummary fill mmiHostKick from the stored hostNick and actor name. onHandled
 * deletes that host's audit records and host entry for the device mapped from the stored jid.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.packet.ModeAssignIq;
import com.sn.vhome.packet.ModeIq;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 控制器被踢出通知
 */
public class HostKickHandler extends BaseMessageHandler{

	/**
	 * Any failure, including a missing hostNick key or a null contact, is caught and a null card
	 * is returned.
	 */
	@Override
	public MessageItem buildCard(SortableItem sortableMsg) {
		String jsonStr = sortableMsg.iconUrl;
		
		TextMessageItem msgItem = null;
		try {
			
			JSONTokener jsonTokener = new JSONTokener(jsonStr);
			JSONObject jsonObj = new JSONObject(jsonTokener);
			
			String timestamp = DateTimeUtil.formatDateWithTime(sortableMsg.timestamp);
			Device2 device = getContact(sortableMsg.summary);
			int status = sortableMsg.status;
			int rank = sortableMsg.rank;
			
			// actorNick is preferred; an entry without it resolves the raw actor id now.
			String actor = jsonObj.has("actorNick") ? jsonObj.getString("actorNick") : getDisplayName(jsonObj.getString("actor"));
			String hostNick = jsonObj.getString("hostNick");
			
			String text = String.format(context.getString(R.string.mmiHostKick), hostNick, actor);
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
        
        d delay = (d) packet.c("delay", "urn:xmpp:delay");
        Date timestamp;
        // A value under urn:xmpp:delay supplies the time; otherwise the current system time is
        // used.
        if(delay != null){
        	timestamp = delay.f();
        }else{
        	timestamp = new Date(System.currentTimeMillis());
        }
        
        // The cast and the following calls assume the element is present; its identifier is the
        // host and its label is the actor.
        ModeIq iq = (ModeAssignIq) packet
				.c("e",
						"ne:m-op");
        
        String host = iq.getIdentifier();
        
        String actor = iq.getLabel();
        
        String jid = JidUtils.stripVhomeDomain(sender);
        
        SortableItem msgItem = new SortableItem();
        
		// Unlike the other handlers, title keeps the full sender, while summary is the sender with
		// the vhome domain stripped.
		msgItem.title = sender;
		msgItem.summary = JidUtils.stripVhomeDomain(sender);
		msgItem.timestamp = timestamp.getTime();
		msgItem.kind = 0;
		msgItem.count = -1;
		msgItem.status = 1;
		msgItem.label = MessageType.MmiHostKick.toString();
		
		Device2 device = getContact(JidUtils.stripVhomeDomain(sender));
		String didName = device.deviceName;
		String actorNick = getDisplayName(actor);
		// When resolveName gives null or the text null, the raw host id is shown instead.
		String hostNick = resolveName(device.did, host);
		if(hostNick == null || hostNick.equals("null")){
			hostNick = host;
		}
		
		msgItem.iconUrl = new JSONStringer().object()
				.key("host").value(host)
				.key("actor").value(actor)
				.key("jid").value(jid)
				.key("actorNick").value(actorNick)
				.key("hostNick").value(hostNick)
				.key("didName").value(didName)
				.endObject().toString();
	        
        List<SortableItem> itemList = new ArrayList<SortableItem>();
        itemList.add(msgItem);
        
        return itemList;
	}
	
	/**
	 * 消息处理之后，把控制器网关从控制器列表中删除
	 */
	@Override
	public void onHandled(SortableItem sortableMsg) {
		try {
			JSONObject jsonObj = new JSONObject(sortableMsg.iconUrl);
			String host = jsonObj.getString("host");
			String jid = jsonObj.getString("jid");
			DeviceDataManager dataManager = DeviceDataManager.getInstance(context);
			String did = dataManager.getDeviceUid(jid);
			AuditDao auditDao = new AuditDao(context);
			
			// Without a device uid for the stored jid, nothing is deleted.
			if(did == null){
				return;
			}
			
			// A host of null text or only spaces deletes audit records with a null host argument;
			// otherwise only that host's records go. The host DAO still receives the raw host
			// string.
			if(host.equals("null") || host.trim().equals("")){
				auditDao.deleteByDevice(did, null);
			}else{
				auditDao.deleteByDevice(did, host);
			}
			
			HostDao hostDao = new HostDao(context);
			hostDao.deleteHosts(did, new String[] {host});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are swallowed here, so a partly filled Notification2 can be returned; conversateType
	 * is always 0 and uid is the stored summary.
	 */
	@Override
	public Notification2 toSummary(SortableItem sortableMsg) {
		Notification2 msgSummary = new Notification2();
			
		try {
			JSONTokener jsonTokener = new JSONTokener(sortableMsg.iconUrl);
			JSONObject jsonObj = new JSONObject(jsonTokener);
			
			msgSummary.id = sortableMsg.title;
			msgSummary.uid = sortableMsg.summary;
			msgSummary.conversateType = 0;
			msgSummary.lastDate = sortableMsg.timestamp;
			
			String actor = jsonObj.has("actorNick") ? jsonObj.getString("actorNick") : getDisplayName(jsonObj.getString("actor"));
			String hostNick = jsonObj.getString("hostNick");
			
			String text = String.format(context.getString(R.string.mmiHostKick), hostNick, actor);
			msgSummary.lastChatBody = text;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgSummary;
	}
}
