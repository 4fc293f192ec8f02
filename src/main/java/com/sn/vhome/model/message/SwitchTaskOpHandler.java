/*
 * Handles task add and delete notices. parseMessages casts the message.c result for "e" and
 * "ne:m-op" to ElementInfoIq. It stores one SortableItem whose iconUrl JSON holds tid from getSid,
 * name, op as the enum name from getInfo, actor, actorNick and didName. buildCard and toSummary
 * parse that JSON through describe, which picks the add or delete format string by op and fills it
 * with the actor's name and the task name. Both renderers look the device up by summary, which is
 * the domain-stripped sender.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.iq.element.ElementInfoIq;
import com.sn.vhome.xml.OperationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SwitchTaskOpHandler extends BaseMessageHandler {

    @Override
    public void onHandled(SortableItem message) {

    }

    private String describe(SortableItem message) throws JSONException {
        JSONObject info = new JSONObject(new JSONTokener(message.iconUrl));
        String tid = info.getString("tid");
        String name = info.getString("name");
        String op = info.getString("op");
        // Only the OperationType names add and del select a format string: op "add" picks
        // R.string.switchTaskAdd and op "del" picks R.string.switchTaskDel.
        String res = null;
        if(op != null) {
            if(op.equals(OperationType.add.name())) {
                res = context.getString(R.string.switchTaskAdd);
            }else if(op.equals(OperationType.del.name())) {
                res = context.getString(R.string.switchTaskDel);
            }
        }
        // The actor's name fills the first slot, preferring the stored actorNick, and the task
        // name fills the second. For JSON with actorNick "nick1", name "task1" and op "add", the
        // add format receives ("nick1", "task1").
        return String.format(res, info.has("actorNick") ? info.getString("actorNick") : getDisplayName(info.getString("actor")),name);
    }

    @Override
    public MessageItem buildCard(SortableItem message) {
        // Exceptions from describe, JSON parsing or a null contact are printed and swallowed, so
        // the method returns null instead of a card.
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
        ElementInfoIq taskInfo = (ElementInfoIq) message.c("e","ne:m-op");
        String tid = taskInfo.getSid();
        String name = taskInfo.getName();
        // op is stored as the enum constant's name(), which is the same text that describe
        // compares against the add and del names.
        String op = taskInfo.getInfo().name();
        String actor = taskInfo.getActor();
        SortableItem messageItem = new SortableItem();
        messageItem.title = sender;
        messageItem.summary = JidUtils.stripVhomeDomain(sender);
        messageItem.timestamp = date.getTime();
        messageItem.kind = 0;
        messageItem.count = -1;
        messageItem.status = 1;
        messageItem.label = MessageType.SwitchTaskOp.toString();
        com.sn.vhome.model.Device2 device = getContact(JidUtils.stripVhomeDomain(sender));
        String deviceName = device.deviceName;
        // The actor's display name is resolved at parse time and saved as actorNick, so rendering
        // can use it without another lookup.
        String actorName = getDisplayName(actor);
        // the event payload is kept as JSON in iconUrl
        messageItem.iconUrl = new JSONStringer().object().key("tid").value(tid).
                key("name").value(name).key("op").value(op).key("actor").value(actor).key("actorNick").value(actorName).
                key("didName").value(deviceName).endObject().toString();
        List<SortableItem> list=new ArrayList<SortableItem>();
        list.add(messageItem);
        return list;
    }

    @Override
    public com.sn.vhome.model.Notification2 toSummary(SortableItem message) {
        com.sn.vhome.model.Notification2 menu = new com.sn.vhome.model.Notification2();
        JSONObject info = null;
        // A Notification2 is returned even when something fails: bad JSON leaves all fields unset,
        // and a describe failure leaves only lastChatBody unset.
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
