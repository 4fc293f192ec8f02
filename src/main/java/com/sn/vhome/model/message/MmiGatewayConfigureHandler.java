/*
 * Records that someone configured the gateway and shows it as a text card. parseMessages reads a
 * key/value Pair from the ne:m-p extension, treating the key as the host and the value as the
 * actor. It resolves display names for both, adds the device name, and stores all five values as
 * JSON in iconUrl. buildCard and toSummary build the same sentence from the mmiGatewayConfigure
 * string, using only the actor's name.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.packet.Pair;
import com.sn.vhome.packet.PairPacket;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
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

public class MmiGatewayConfigureHandler extends BaseMessageHandler {

	@Override
	public List<SortableItem> parseMessages(h message) throws JSONException {
		String jid = message.x();
		d delay = (d) message.c("delay", "urn:xmpp:delay");
		Date timestamp = null;
		if (null != delay){
			timestamp = delay.f();
		}else{
			timestamp = new Date(System.currentTimeMillis());
		}
		
		PairPacket findPair = (PairPacket) message.c("e", "ne:m-p");
		Pair pair = (Pair) findPair.getPair();
		String host =  pair.getKey();
		String actor =  pair.getValue();
		SortableItem messageItem = new SortableItem();
		messageItem.title = jid;
		messageItem.summary = JidUtils.stripVhomeDomain(jid);
		messageItem.timestamp = timestamp.getTime();
		messageItem.kind = 0;
		messageItem.count = -1;
		messageItem.status = 1;
		messageItem.label = MessageType.MmiGatewayConfigure.toString();
		
		Device2 device = getContact(JidUtils.stripVhomeDomain(jid));
		String didName = device.deviceName;
		// The host name is resolved together with the device's did, while the actor name is looked
		// up from the actor value alone.
		String hostNick = resolveName(device.did, host);
		String actorNick = getDisplayName(actor);
		
		// Names are resolved once at parse time, so the card shows them as they were when the
		// message arrived.
		messageItem.iconUrl = new JSONStringer().object()
								.key("host").value(host)
								.key("actor").value(actor)
								.key("actorNick").value(actorNick)
								.key("hostNick").value(hostNick)
								.key("didName").value(didName)
								.endObject()
								.toString();
		List<SortableItem> list = new ArrayList<SortableItem>();
		list.add(messageItem);
		return list;
	}

	@Override
	public MessageItem buildCard(SortableItem message) {
		TextMessageItem messageItem = null;
		String iconUrl = message.iconUrl;
		try {
			JSONObject inf = new JSONObject(new JSONTokener(iconUrl));
			String date = DateTimeUtil.formatDateWithTime(message.timestamp);
			Device2 contact = getContact(message.summary);
			int type = message.status;
			int simpleRank = message.rank;
			String actor = null;
			// Items stored without actorNick fall back to resolving the raw actor at display time.
			if (inf.has("actorNick")) {
				actor = inf.getString("actorNick");
			} else {
				actor = getDisplayName(inf.getString("actor"));
			}
			String formatter = context.getString(R.string.mmiGatewayConfigure);
			String text = String.format(formatter, actor);
			boolean showSendIndicator = SendThrottle.shouldSend(
					message.title, message.timestamp);
			messageItem = new TextMessageItem(message.title, simpleRank, date,
					showSendIndicator, type, contact.deviceName,
					contact.icon, text, true, message.summary);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when parsing, the contact lookup or formatting throws.
		return messageItem;
	}

	@Override
	public Notification2 toSummary(SortableItem message) {
		Notification2 n = new Notification2();
		String iconUrl = message.iconUrl;
		try {
			JSONObject inf = new JSONObject(new JSONTokener(iconUrl));
			n.id = message.title;
			n.uid = message.summary;
			n.conversateType = 0;
			n.lastDate = message.timestamp;
			String actor = null;
			// Same actorNick-then-actor fallback as buildCard, so the preview matches the card.
			if (inf.has("actorNick")) {
				actor = inf.getString("actorNick");
			} else {
				actor = getDisplayName(inf.getString("actor"));
			}
			String formatter = context.getString(R.string.mmiGatewayConfigure);
			String text = String.format(formatter, actor);
			n.lastChatBody = text;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	@Override
	public void onHandled(SortableItem message) {
		// do nothing

	}
}
