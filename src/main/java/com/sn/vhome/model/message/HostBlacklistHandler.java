/*
 * Turns blacklist packets into stored message items and renders them back as one sentence of chat
 * text. parseMessages reads host, actor and state from the BlacklistElement, resolves display
 * names once, and stores them with the device name as a JSON string in SortableItem.iconUrl.
 * buildCard and toSummary parse that JSON and both call describeBlacklist, so the card and the
 * notification show the same sentence. Names saved at parse time are used when present, and
 * onHandled does nothing for this kind.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.packet.BlacklistElement;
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

public class HostBlacklistHandler extends BaseMessageHandler {

    /*
	 * description this type of message
	 */
	private String describeBlacklist(JSONObject json) throws JSONException {
		// mode stays null when the JSON has no type key, and the method then returns null instead
		// of a sentence.
		BlacklistMode mode = null;
		String description = null;
		if(json.has("type")) {
			// valueOf throws IllegalArgumentException for a type naming no BlacklistMode constant;
			// both callers catch Exception, so such a message gets no card or no notification
			// body.
			mode = BlacklistMode.valueOf(json.getString("type"));
		}
		String blockName;
		if(json.has("actorNick")) {
			blockName = json.getString("actorNick");
		}
		else {
			// Without a saved actorNick the actor JID is looked up; a missing actor key then
			// throws JSONException.
			blockName = getDisplayName(json.getString("actor"));
		}
		String beBlockedName;
		if(json.has("hostNick")) {
			beBlockedName = json.getString("hostNick");
		}
		else {
			beBlockedName = json.getString("host");
		}
        // Example: type "black", actorNick "Owner" and hostNick "tablet" format
        // mmiHostBlacklistBlock with "Owner" then "tablet"; normal and timerest pick their own
        // strings with the same argument order, and any other mode formats errorParams with the
        // mode.
        if (null != mode) {
            if (mode == BlacklistMode.black) {
				description = String.format(context.getString(R.string.mmiHostBlacklistBlock), blockName, beBlockedName);
			}
			else if(mode == BlacklistMode.normal) {
				description = String.format(context.getString(R.string.mmiHostBlacklistUnblock), blockName, beBlockedName);
			}
			else if(mode == BlacklistMode.timerest) {
				description = String.format(context.getString(R.string.mmiHostTimerestBlock), blockName, beBlockedName);
			}
            else {
                description = String.format(context.getString(R.string.errorParams), mode);
            }
        }

		return description;
	}

    @Override
    public MessageItem buildCard(SortableItem message) {

        String content = message.iconUrl;
        MessageItem item = null;

        try {
            // iconUrl holds the JSON written by parseMessages; a parse failure is caught below and
            // the method returns null.
            JSONObject json = new JSONObject(new JSONTokener(content));
            String date = DateTimeUtil.formatDateWithTime(message.timestamp);

            Device2 device = getContact(message.summary);
            int status = message.status;
            int rank = message.rank;

            String msg = describeBlacklist(json);

            // title, the full sender, is the key SendThrottle pairs with the timestamp to decide
            // whether the date is shown.
            boolean showDate = SendThrottle.shouldSend(message.title, message.timestamp);

            item = new TextMessageItem(message.title, rank, date, showDate, status,
                    device.deviceName, device.icon,
                    msg, true, message.summary);

        } catch (JSONException e) {
            // Any failure leaves item null, so callers must handle a null card.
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
        // The cast assumes the element under "e"/"ne:m-p" is a BlacklistElement; any other type
        // throws ClassCastException to the caller.
        BlacklistElement blacklist = (BlacklistElement) elementPacket.getElement();
        String beBlockedJid = blacklist.getHost();
        String blockJid = blacklist.getActor();
        String blockState = blacklist.getState().toString();

        SortableItem msg = new SortableItem();
        msg.title = from;
        msg.summary = JidUtils.stripVhomeDomain(from);
        msg.timestamp = date.getTime();
        msg.kind = 0;
        msg.count = -1;
        msg.status = 1;
        msg.label = MessageType.MmiHostBlacklist.toString();

        Device2 device = getContact(JidUtils.stripVhomeDomain(from));
        String deviceName = device.deviceName;
        String blockName = getDisplayName(blockJid);
        // A null or literal "null" name from resolveName falls back to the raw host JID.
        String beBlockedName = resolveName(device.did, beBlockedJid);
        if (null == beBlockedName || beBlockedName.equals("null")) {
            beBlockedName = beBlockedJid;
        }

        // Keys here must match what describeBlacklist reads; type holds the state's toString,
        // which describeBlacklist passes to BlacklistMode.valueOf.
        msg.iconUrl = new JSONStringer().object()
                .key("host").value(beBlockedJid)
                .key("actor").value(blockJid)
                .key("actorNick").value(blockName)
                .key("type").value(blockState)
                .key("hostNick").value(beBlockedName)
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
            JSONObject json = new JSONObject(new JSONTokener(content));
            info.id = message.title;
            info.uid = message.summary;
            info.conversateType = 0;
            info.lastDate = message.timestamp;
            // A JSON parse failure leaves the Notification2 without id, uid or body; a failure in
            // describeBlacklist leaves only lastChatBody unset, and the object is returned in both
            // cases.
            info.lastChatBody = describeBlacklist(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

}
