/*
 * Turns channel-operation packets into host-clear message items, renders them as one sentence and
 * deletes the matching local records. parseMessages reads channel and member from the ChannelOpIq,
 * resolves names, and stores host, did, actor and names as JSON in SortableItem.iconUrl. buildCard
 * and toSummary build the same mmiHostClear sentence from that JSON, showing the all_host label
 * when host is empty or "null". onHandled reads did and host back, finds the device uid and
 * deletes audit rows and then host rows for that device.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.AuditDao;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.HostDao;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.packet.ChannelOpIq;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import org.jivesoftware.smack.c.h;

public class HostClearHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem message) {

		String content = message.iconUrl;
		MessageItem item = null;

		try {
			JSONObject json = new JSONObject(new JSONTokener(content));
			String date = DateTimeUtil.formatDateWithTime(message.timestamp);
			
			Device2 device = getContact(message.summary);
			int status = message.status;
			int rank = message.rank;
			String actorName;
			if(json.has("actorNick")){
				actorName = json.getString("actorNick");
			}
			else {
				actorName = getDisplayName(json.getString("actor"));
			}

			String hostJid = json.getString("host");
			// hostNick was resolved at parse time with the channel JID as fallback; it is replaced
			// by the all_host label for an empty or "null" host.
			String hostName = json.getString("hostNick");
			// Example: host "" with actorNick "Owner" formats mmiHostClear with "Owner" and the
			// all_host text.
			if (hostJid.equals("null") || hostJid.trim().equals("")) {
				hostName = context.getString(R.string.all_host);
			}
			String msg = String.format(context.getString(R.string.mmiHostClear), 
						actorName, 
						hostName);

            boolean showDate = SendThrottle.shouldSend(message.title, message.timestamp);

            item = new TextMessageItem(message.title, rank, date, showDate, status,
					device.deviceName, device.icon,
					msg, true, message.summary);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {

		String from = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		Date date = (null != delay) ? delay.f() : new Date(System.currentTimeMillis());

		// The cast assumes the element under "e"/"ne:m-op" is a ChannelOpIq; any other type throws
		// ClassCastException to the caller.
		ChannelOpIq channelOp = (ChannelOpIq) message.c("e", "ne:m-op");
		String channelJid = channelOp.getChannel();
		String memberJid = channelOp.getMember();

		SortableItem msg = new SortableItem();
		msg.title = from;
		msg.summary = JidUtils.stripVhomeDomain(from);
		msg.timestamp = date.getTime();
		msg.kind = 0;
		msg.count = -1;
		msg.status = 1;
		msg.label = MessageType.MmiHostClear.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(from));
		String deviceName = device.deviceName;
		// In the stored JSON the member becomes the actor and the channel becomes the host.
		String actorName = getDisplayName(memberJid);
		String hostName = resolveName(device.did, channelJid);
		if (null == hostName || hostName.equals("null")) {
			hostName = channelJid;
		}
		// did is stored because onHandled needs the device JID to find the uid.
		msg.iconUrl = new JSONStringer().object()
				.key("host").value(channelJid)
				.key("did").value(msg.summary)
				.key("actor").value(memberJid)
				.key("actorNick").value(actorName)
				.key("hostNick").value(hostName)
				.key("didName").value(deviceName)
				.endObject().toString();

		List<SortableItem> ret = new ArrayList<SortableItem>();
		ret.add(msg);
		return ret;
	}

	@Override
	public void onHandled(SortableItem msg) {
		String content = msg.iconUrl;
		String uid = null;
		String host;
		try {
			JSONObject json = new JSONObject(new JSONTokener(content));
			String jid = json.getString("did");
			// uid stays null when parsing or this lookup fails, and then nothing is deleted.
			uid = DeviceDataManager.getInstance(context).getDeviceUid(jid);

			host = json.getString("host");
		} catch (JSONException e) {
			e.printStackTrace();
			host = null;
		} catch (Exception e) {
			e.printStackTrace();
			host = null;
		}
			
		if(null != uid) {
			AuditDao hostAudit = new AuditDao(context);
			// An empty or "null" host passes null in place of a host, the same case the text
			// labels all_host; otherwise only that host is named.
			if (host.equals("null") || host.trim().equals("")) {
				hostAudit.deleteByDevice(uid, null);
			}
			else {
				hostAudit.deleteByDevice(uid, host);
			}
			
			// Host rows are deleted after audit rows, following the same host rule.
			HostDao hostdao = new HostDao(context);
			if (host.equals("null") || host.trim().equals("")) {
				hostdao.deleteHosts(uid, (String[])null);
			}
			else {
				hostdao.deleteHosts(uid, new String[]{host});
			}
			
		}
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		Notification2 info = new Notification2();
		String content = message.iconUrl;
		try {
			JSONObject json = new JSONObject(new JSONTokener(content));
			info.id = message.title;
			info.uid = message.summary;
			info.conversateType = 0;
			info.lastDate = message.timestamp;

			Device2 device = getContact(message.summary);

			String actorName;
			if(json.has("actorNick")){
				actorName = json.getString("actorNick");
			}
			else {
				actorName = getDisplayName(json.getString("actor"));
			}

			String hostJid = json.getString("host");
			String hostName = json.getString("hostNick");
			if (hostJid.equals("null") || hostJid.trim().equals("")) {
				hostName = context.getString(R.string.all_host);
			}

			// Builds the same sentence as buildCard, so the notification and the card agree.
			info.lastChatBody = String.format(context.getString(R.string.mmiHostClear),
					actorName,
					hostName);

			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
