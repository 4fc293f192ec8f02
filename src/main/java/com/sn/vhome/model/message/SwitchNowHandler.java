/*
 * Turns a message carrying a DevinfNowElement payload into a single SortableItem, and later
 * renders that item as a text card or a notification summary. parseMessages has to run first. It
 * packs now, actor, actorNick and didName as JSON into iconUrl, stores sender as title and stores
 * the domain-stripped sender as summary. buildCard and toSummary both call describe, which
 * re-reads that JSON and fills the R.string.switchNow format with the actor's name. Both of them
 * also look the device up again by summary.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.iq.element.DevinfNowElement;
import com.sn.vhome.iq.element.ElementWrapperIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SwitchNowHandler extends BaseMessageHandler {
    @Override
    public void onHandled(SortableItem message) {
    }

    /**
     * Prefers the actorNick saved at parse time and calls getDisplayName on actor only when that
     * key is absent; if neither key exists, getString throws JSONException to the caller.
     */
    private String describe(SortableItem message) throws JSONException {
        JSONObject info = new JSONObject(new JSONTokener(message.iconUrl));
        String name = info.has("actorNick") ? info.getString("actorNick") : getDisplayName(info.getString("actor"));
        return String.format(context.getString(R.string.switchNow),name);
    }

    @Override
    public MessageItem buildCard(SortableItem message) {
        MessageItem menu = null;
        // Every exception is printed and swallowed, for example bad JSON in iconUrl or a null
        // relatedDevice, which leaves menu null, so this method then returns null instead of a
        // card.
        try {
            String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
            com.sn.vhome.model.Device2 relatedDevice = getContact(message.summary);
            int status = message.status;
            // The card's kind is taken from message.rank, not from message.kind, while status
            // comes straight from message.status.
            int kind = message.rank;
            String describe = describe(message);
            boolean can = SendThrottle.shouldSend(message.title, message.timestamp);
            menu = new com.sn.vhome.widgets.message.TextMessageItem(message.title, kind, timestamp, can, status, relatedDevice.deviceName, relatedDevice.icon, describe,true,message.summary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }

    @Override
    public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h message) throws JSONException {
        String sender = message.x();
        d delay = (d) message.c("delay", "urn:xmpp:delay");
        // When message.c for "delay" and "urn:xmpp:delay" yields null, the item is stamped with
        // the current clock time; otherwise it takes the time from delay.f().
        Date date = delay == null ? new Date(System.currentTimeMillis()) : delay.f();
        // The result of message.c for "e" and "ne:m-p" is cast twice, and a different type raises
        // ClassCastException, which this method does not catch.
        DevinfNowElement now = (DevinfNowElement)((ElementWrapperIq)message.c("e", "ne:m-p")).getNode();
        String mid = now.getNow();
        String actor = now.getActor();
        SortableItem messageItem = new SortableItem();
        messageItem.title = sender;
        messageItem.summary = JidUtils.stripVhomeDomain(sender);
        messageItem.timestamp = date.getTime();
        messageItem.kind = 0;
        messageItem.count = -1;
        messageItem.status = 1;
        messageItem.label = MessageType.SwitchBaseInfoNow.toString();
        Device2 device = getContact(JidUtils.stripVhomeDomain(sender));
        String deviceName = device.deviceName;
        // The nickname is resolved here and stored as actorNick, so describe can skip
        // getDisplayName when the item is rendered.
        String actorName = getDisplayName(actor);
        // the event payload is kept as JSON in iconUrl
        messageItem.iconUrl = new JSONStringer().object().key("now").value(mid).key("actor").value(actor).key("actorNick").value(actorName).key("didName").value(deviceName).endObject().toString();
        List<SortableItem> list=new ArrayList<SortableItem>();
        list.add(messageItem);
        return list;
    }

    @Override
    public com.sn.vhome.model.Notification2 toSummary(SortableItem message) {
        com.sn.vhome.model.Notification2 menu = new com.sn.vhome.model.Notification2();
        JSONObject info = null;
        // Unlike buildCard, a Notification2 is always returned: an iconUrl parse error leaves all
        // its fields unset, and a failure in describe leaves only lastChatBody unset.
        try {
            info = new JSONObject(new JSONTokener(message.iconUrl));
            menu.id = message.title;
            menu.uid = message.summary;
            menu.conversateType = 0;
            menu.lastDate = message.timestamp;
            String describe = describe(message);
            menu.lastChatBody = describe;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }
}
