/*
 * Records device-removal packets as message items, renders them as text, and reports the removal
 * through EventDispatcher. parseMessages stores the operation value as did and the element value
 * as actor in JSON kept in iconUrl, plus a sender address in summary. buildCard and toSummary read
 * that JSON back through formatRemoveText, which looks the device name up in DeviceDataManager
 * because the JSON carries no name. onHandled passes the summary address and the did to
 * notifyDeviceRemoved.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.NetElementBase;
import com.sn.vhome.net.message.OperationParams;
import com.sn.vhome.service.callback.EventDispatcher;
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
 * 设备移除通知
 */
public class DeviceRemoveHandler extends BaseMessageHandler {
    /**
     * Every failure, including JSON errors and a null contact from getContact, is caught and
     * yields a null card.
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

            String text = formatRemoveText(sortableMsg.summary, jsonObj);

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

        List<SortableItem> itemList = new ArrayList<SortableItem>();
        /*---------------------------------------- 保存消息对象 --------------------------------------------*/
        SortableItem msgItem = new SortableItem();

        String sender = packet.x();

        // A null result from the urn:xmpp:delay lookup means the current local time is used as the
        // item's timestamp.
        d delay = (d) packet.c("delay", "urn:xmpp:delay");
        Date timestamp;
        if (delay == null) {
            timestamp = Calendar.getInstance().getTime();
        } else {
            timestamp = delay.f();
        }
        msgItem.timestamp = timestamp.getTime();
        msgItem.status = 1;
        msgItem.label = MessageType.DeviceRemove.toString();
        msgItem.position = 0;

        JSONStringer stringer = new JSONStringer();
        // A null element leaves iconUrl as it was; a non-null one is cast on to OperationParams,
        // whose getOperation value becomes the did.
        NetElementBase iq = (NetElementBase) packet.c("e", "ne:m-op");
        if (iq != null) {
            OperationParams op = (OperationParams) iq;
            msgItem.iconUrl = stringer.object().key("did").value(op.getOperation())
                    .key("actor").value(iq.getValue())
                    .endObject().toString();
        }

        msgItem.kind = 0;
        msgItem.count = -1;
        msgItem.title = org.jivesoftware.smack.g.t.f(sender);

        String localPart = JidUtils.getLocalPart(sender);
        msgItem.summary = localPart;
        // A non-empty local part becomes localPart@service using the XMPP_SERVICE_NAME preference,
        // whose default is empty; otherwise the user's own JID is used.
        if (msgItem.summary != null && msgItem.summary.length() != 0) {
            msgItem.summary = msgItem.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        } else {
            msgItem.summary = getOwnJid();
        }

        itemList.add(msgItem);

        return itemList;
    }

    /**
     * Only JSONException is caught here, so any other exception from the lookup or dispatch
     * reaches the caller.
     */
    @Override
    public void onHandled(SortableItem sortableMsg) {
        try {
            JSONTokener jsonTokener = new JSONTokener(sortableMsg.iconUrl);
            JSONObject jsonObj = new JSONObject(jsonTokener);
            String did = jsonObj.getString("did");
            EventDispatcher.getInstance().notifyDeviceRemoved(sortableMsg.summary, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * JSON errors propagate to the caller; the uid follows the same own-JID-or-local-part rule as
     * parseMessages.
     */
    @Override
    public Notification2 toSummary(SortableItem sortableMsg)
            throws JSONException {
        Notification2 msgSummary = new Notification2();

        msgSummary.id = sortableMsg.title;

        JSONTokener jsonToken = new JSONTokener(sortableMsg.iconUrl);
        JSONObject jsonObj = new JSONObject(jsonToken);

        String msgText = formatRemoveText(sortableMsg.summary, jsonObj);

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
     * sender is the summary address; it is mapped to a device uid, and that uid with the did
     * selects the local device whose name goes into ipcDeviceRemove after the actor's display
     * name.
     */
    private String formatRemoveText(String sender, JSONObject jsonObj) throws JSONException {

        String actor = getDisplayName(jsonObj.getString("actor"));
        String did = jsonObj.getString("did");

        // 从本地设备数据获取名称
        String uid = DeviceDataManager.getInstance(context).getDeviceUid(sender);
        // findDevice returns null when the device is no longer in local data.
        DeviceInfo2 device = DeviceDataManager.getInstance(context).findDevice(uid, did);
        String name = device == null ? null : device.getName();
        // A name of only spaces counts as blank, e.g. a stored name of three spaces shows the did
        // instead.
        if (name == null || name.trim().length() == 0) {
            // Falls back to the raw device id when the stored name is blank or the device is gone.
            name = did;
        }

        return String.format(context.getString(R.string.ipcDeviceRemove), actor, name);
    }

}
