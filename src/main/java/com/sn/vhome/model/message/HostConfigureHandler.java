/*
 * Turns configure packets into stored message items and renders them as a sentence naming the
 * actor and the configured host. parseMessages reads host and actor from the ConfigureElement,
 * resolves names with fallbacks, and stores them with the device name as JSON in
 * SortableItem.iconUrl. buildCard looks the host name up again through resolveName, while
 * toSummary uses the saved hostNick with didName as its fallback. onHandled does nothing for this
 * kind.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.packet.ConfigureElement;
import com.sn.vhome.packet.ElementPacket;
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

public class HostConfigureHandler extends BaseMessageHandler {

	@Override
	public MessageItem buildCard(SortableItem message) {

		String content = message.iconUrl;
		MessageItem item = null;

		try {
			// iconUrl holds the JSON from parseMessages; a parse failure is caught below and the
			// method returns null.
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
			json.getString("hostNick");
			// The host name is looked up again with the device's did; a null or "null" result
			// falls back to the host JID.
			String hostName = resolveName(device.did, hostJid);
			if (hostName == null || hostName.equals("null")) {
				hostName = hostJid;
			}
			// Example: actorNick "Owner" and a resolved name "kitchen tv" format mmiHostConfigure
			// with those two values in that order.
			String msg = String.format(context.getString(R.string.mmiHostConfigure), 
						actorName, 
						hostName);

            // title is the key SendThrottle pairs with the timestamp to decide whether the date is
            // shown.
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
		// When c finds nothing under the delay name, the item is stamped with the current local
		// time.
		Date date = (null != delay) ? delay.f() : new Date(System.currentTimeMillis());

		ElementPacket elementPacket = (ElementPacket) message.c("e", "ne:m-p");
		// The cast assumes the element under "e"/"ne:m-p" is a ConfigureElement; any other type
		// throws ClassCastException to the caller.
		ConfigureElement confElm = (ConfigureElement) elementPacket.getElement();
		String hostJid = confElm.getHost();
		String actorJid = confElm.getActor();

		SortableItem msg = new SortableItem();
		msg.title = from;
		msg.summary = JidUtils.stripVhomeDomain(from);
		msg.timestamp = date.getTime();
		msg.kind = 0;
		msg.count = -1;
		msg.status = 1;
		msg.label = MessageType.MmiHostConfigure.toString();

		Device2 device = getContact(JidUtils.stripVhomeDomain(from));
		String deviceName = device.deviceName;
		String hostName = resolveName(device.did, hostJid);
		// Falling back to the JID here keeps a readable hostNick in the stored JSON.
		if(null == hostName || hostName.equals("null")) {
			hostName = hostJid;
		}
		String actorName = getDisplayName(actorJid);
		msg.iconUrl = new JSONStringer().object()
				.key("host").value(hostJid)
				.key("actor").value(actorJid)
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
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		Notification2 info = new Notification2();
		String content = message.iconUrl;

		try {
			// A parse failure leaves the returned Notification2 without id, uid or body; a later
			// failure leaves only lastChatBody unset.
			JSONObject json = new JSONObject(new JSONTokener(content));

			info.id = message.title;
			info.uid = message.summary;
			info.conversateType = 0;
			info.lastDate = message.timestamp;

			String actorName;
			if(json.has("actorNick")){
				actorName = json.getString("actorNick");
			}
			else {
				actorName = getDisplayName(json.getString("actor"));
			}
			String deviceName = json.getString("didName");
			String hostName = json.getString("hostNick");
			// Because parseMessages already falls back to the host JID, this branch applies when
			// that JID itself was missing, and the summary then uses the device name from didName.
			if(null == hostName || hostName.equals("null")) {
				hostName = deviceName;
			}

			info.lastChatBody = String.format(context.getString(R.string.mmiHostConfigure),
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
