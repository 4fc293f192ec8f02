/*
 * Turns a device-modify packet into a stored message item, renders it as text, and applies the new
 * name to local device data. parseMessages packs the pair element into a JSON object with did,
 * name and actor keys and keeps it in iconUrl. buildCard and toSummary parse that JSON back and
 * share formatModifyText for the wording. onHandled writes the did and name values through
 * DeviceDataManager, so every step after parseMessages depends on iconUrl holding that JSON.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.PairParams;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 设备属性修改
 */
public class DeviceModifyHandler extends BaseMessageHandler {
    /**
     * Any parse or lookup failure is caught here, including a null contact from getContact (the
     * device dereference throws), and the method then returns null instead of a card.
     */
    @Override
    public MessageItem buildCard(SortableItem sortableMsg) {
        String jsonStr = sortableMsg.iconUrl;

        MessageItem msgItem = null;
        try {
            JSONTokener jsonTokener = new JSONTokener(jsonStr);
            JSONObject jsonObj = new JSONObject(jsonTokener);

            String timestamp = DateTimeUtil.formatDateWithTime(sortableMsg.timestamp);
            Device2 device = getContact(sortableMsg.summary);
            int status = sortableMsg.status;
            int rank = sortableMsg.rank;

            String text = formatModifyText(jsonObj);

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

    /**
     * Returns a one-element list; status 1, position 0, kind 0 and count -1 are the same for every
     * modify item.
     */
    @Override
    public List<SortableItem> parseMessages(h packet)
            throws JSONException {

        List<SortableItem> itemList = new ArrayList<SortableItem>();
        /*---------------------------------------- 保存消息对象 --------------------------------------------*/
        SortableItem msgItem = new SortableItem();

        String sender = packet.x();

        d delay = (d) packet.c("delay", "urn:xmpp:delay");
        Date timestamp;
        // If the urn:xmpp:delay lookup yields null, the item is stamped with the current local
        // time; otherwise the time carried by the delay value is used.
        if (delay == null) {
            timestamp = Calendar.getInstance().getTime();
        } else {
            timestamp = delay.f();
        }
        msgItem.timestamp = timestamp.getTime();
        msgItem.status = 1;
        msgItem.label = MessageType.DeviceModify.toString();
        msgItem.position = 0;

        JSONStringer stringer = new JSONStringer();
        PairParams iq = (PairParams) packet.c("e", "ne:m-p");
        // When the ne:m-p element is absent, iconUrl is left as it was, so later parsing of this
        // item has no modify JSON to read.
        if (iq != null) {
            String actor = iq.getValue();
            // getFirst is stored under did and getSecond under name; onHandled later passes these
            // two values as the key and value to updateDeviceValue.
            msgItem.iconUrl = stringer.object().key("did").value(iq.getFirst())
                    .key("name").value(iq.getSecond())
                    .key("actor").value(actor)
                    .endObject().toString();
        }

        msgItem.kind = 0;
        msgItem.count = -1;
        msgItem.title = org.jivesoftware.smack.g.t.f(sender);

        String localPart = JidUtils.getLocalPart(sender);
        msgItem.summary = localPart;
        // A non-empty local part is joined to the XMPP_SERVICE_NAME preference, e.g. local part
        // abc with service home gives abc@home; a null or empty local part falls back to the
        // user's own JID.
        if (msgItem.summary != null && msgItem.summary.length() != 0) {
            msgItem.summary = msgItem.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        } else {
            msgItem.summary = getOwnJid();
        }

        itemList.add(msgItem);

        return itemList;
    }

    @Override
    public void onHandled(SortableItem sortableMsg) {
        try {
            // The first argument is the uid mapped from the summary address, not the did key of
            // the JSON; the JSON did and name form the pair being updated.
            String did = DeviceDataManager.getInstance(context).getDeviceUid(sortableMsg.summary);
            JSONTokener jsonTokener = new JSONTokener(sortableMsg.iconUrl);
            JSONObject jsonObj = new JSONObject(jsonTokener);

            String updateKey = jsonObj.getString("did");
            String updateName = jsonObj.getString("name");

            // 直接更新设备属性数据
            DeviceDataManager.getInstance(context).updateDeviceValue(did, updateKey, updateName);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike buildCard, JSON errors are thrown to the caller here rather than swallowed.
     */
    @Override
    public Notification2 toSummary(SortableItem sortableMsg)
            throws JSONException {
        Notification2 msgSummary = new Notification2();

        msgSummary.id = sortableMsg.title;

        JSONTokener jsonToken = new JSONTokener(sortableMsg.iconUrl);
        JSONObject jsonObj = new JSONObject(jsonToken);

        String msgText = formatModifyText(jsonObj);

        // Same addressing rule as parseMessages, applied to the title: the own JID is kept as is,
        // any other title becomes its local part at the configured service name.
        if (sortableMsg.title.equals(getOwnJid())) {
            msgSummary.uid = this.getOwnJid();
        } else {
            String localPart = JidUtils.getLocalPart(sortableMsg.title);
            msgSummary.uid = localPart + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }

        msgSummary.conversateType = sortableMsg.status;
        msgSummary.lastDate = sortableMsg.timestamp;
        msgSummary.lastChatBody = msgText;

        return msgSummary;
    }

    /**
     * Fills ipcDeviceModify with the actor's display name, the did value and the name value in
     * that order; a missing key throws JSONException.
     */
    private String formatModifyText(JSONObject jsonObj) throws JSONException {

        String actor = getDisplayName(jsonObj.getString("actor"));
        String did = jsonObj.getString("did");
        String name = jsonObj.getString("name");

        return String.format(context.getString(R.string.ipcDeviceModify), actor, did, name);
    }

}
