/*
 * Converts a message whose payload is a PropertyElementIq into one SortableItem, and renders it
 * later as a text card or a notification summary. parseMessages maps the element's name to tid,
 * its unit to name and its value to actor. It resolves the actor's display name and the device
 * name, and packs all of them as JSON into iconUrl. buildCard and toSummary then go through
 * describe, which parses that JSON back and fills R.string.switchTaskMod with the actor's name and
 * the task name.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.iq.element.PropertyElementIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SwitchTaskModHandler extends BaseMessageHandler {

    @Override
    public void onHandled(SortableItem message) {

    }

    /**
     * Needs name and either actorNick or actor in the JSON; a missing key throws JSONException,
     * which both callers catch. The actor's name fills the first format slot and the task name the
     * second.
     */
    private String describe(SortableItem message) throws JSONException {
        JSONObject info = new JSONObject(new JSONTokener(message.iconUrl));
        String tid = info.getString("tid");
        String res = context.getString(R.string.switchTaskMod);
        String name = info.getString("name");
        return String.format(res, info.has("actorNick") ? info.getString("actorNick") : getDisplayName(info.getString("actor")),name);
    }

    @Override
    public MessageItem buildCard(SortableItem message) {
        // Any exception is only printed and leaves menu null, so a malformed payload or a missing
        // contact yields no card.
        MessageItem menu = null;
        try {
            String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
            com.sn.vhome.model.Device2 relatedDevice = getContact(message.summary);
            int status = message.status;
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
        Date date = delay == null ? new Date(System.currentTimeMillis()) : delay.f();
        // The result of message.c for "e" and "ne:m-p" is cast to PropertyElementIq; any other
        // type raises ClassCastException, which this method does not catch.
        PropertyElementIq taskInfo = (PropertyElementIq) message.c("e","ne:m-p");
        String tid = taskInfo.getName();
        String name = taskInfo.getUnit();
        String op = taskInfo.getValue();
        SortableItem messageItem = new SortableItem();
        messageItem.title = sender;
        messageItem.summary = JidUtils.stripVhomeDomain(sender);
        messageItem.timestamp = date.getTime();
        // kind 0, count -1 and status 1 are the same fixed values that the other parsing handlers
        // in this package set.
        messageItem.kind = 0;
        messageItem.count = -1;
        messageItem.status = 1;
        messageItem.label = MessageType.SwtichTaskMod.toString();
        com.sn.vhome.model.Device2 device = getContact(JidUtils.stripVhomeDomain(sender));
        String deviceName = device.deviceName;
        // The nickname is resolved now and stored as actorNick, so describe can skip
        // getDisplayName later.
        String actorName = getDisplayName(op);
        // the event payload is kept as JSON in iconUrl
        messageItem.iconUrl = new JSONStringer().object().key("name").value(name).key("tid").
                value(tid).key("actor").value(op).key("actorNick").value(actorName).key("didName").value(deviceName).endObject().toString();
        List<SortableItem> list=new ArrayList<SortableItem>();
        list.add(messageItem);
        return list;
    }

    @Override
    public com.sn.vhome.model.Notification2 toSummary(SortableItem message) {
        com.sn.vhome.model.Notification2 menu = new com.sn.vhome.model.Notification2();
        JSONObject info = null;
        // Returns a Notification2 even on failure: an iconUrl parse error leaves every field
        // unset, while a describe error leaves only lastChatBody unset.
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
