/*
 * Turns a storage-space alarm message into a SortableItem whose iconUrl holds a one-key JSON
 * object {"free": value}, then turns that JSON back into a chat card or a conversation-list
 * summary. parseMessages writes the item, and buildCard and toSummary later read iconUrl, so both
 * rely on the "free" key it wrote. The summary account id selects the device shown on the card,
 * while title drives the summary's id and uid.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.SettingsValue;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class StorageAlarmHandler extends BaseMessageHandler
{
    /**
     * Fills the storageSpaceAlarm template with the "free" string; a missing key throws
     * JSONException, which buildCard catches.
     */
    private String formatFreeSpace(JSONObject obj) throws JSONException
    {
        String appddate = obj.getString("free");
        return String.format(context.getString(R.string.storageSpaceAlarm), appddate);
    }

    @Override
    public MessageItem buildCard(SortableItem item)
    {
        // In this handler iconUrl carries the JSON text written by parseMessages, not an image
        // address.
        String alermData = item.iconUrl;
        TextMessageItem messageItem = null;
        try
        {
            JSONObject internelInfo = new JSONObject(new JSONTokener(alermData));

            String timeStr = DateTimeUtil.formatDateWithTime(item.timestamp);
            // The contact is looked up by the full account id that parseMessages stored in
            // summary.
            Device2 device = this.getContact(item.summary);
            int status = item.status;
            int rank = item.rank;
            String message = formatFreeSpace(internelInfo);
            boolean showRound = SendThrottle.shouldSend(item.title, item.timestamp);
            // Any exception from this block, including one from a null device, is caught below and
            // leaves messageItem null.
            messageItem = new TextMessageItem(item.title, rank, timeStr, showRound, status, device.deviceName, device.icon, message, true, item.summary);
            return messageItem;
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so the result is null and callers must cope with a
        // missing card.
        return messageItem;
    }

    @Override
    public List<SortableItem> parseMessages(h message) throws JSONException
    {
        List<SortableItem> items=new ArrayList<SortableItem>();
        SortableItem item = new SortableItem();
        String from = message.x();
        org.jivesoftware.a.b.d delayInfo = (org.jivesoftware.a.b.d)message.c("delay", "urn:xmpp:delay");
        // When no delay element is found the item is stamped with the current time; otherwise the
        // delayed time is kept, so replayed messages keep their original order.
        Date date = (delayInfo == null) ? Calendar.getInstance().getTime(): delayInfo.f();

        item.timestamp = date.getTime();
        item.status = 1;
        item.label = MessageType.StorageAlarm.toString();
        item.position=1;

        JSONStringer json = new JSONStringer();
        // When the "ne:m-s" payload is absent, iconUrl is not set here and later parsing of it in
        // buildCard or toSummary fails.
        SettingsValue appkValue = (SettingsValue) message.c("e", "ne:m-s");
        if (appkValue != null)
        {
            try
            {
                // Example: a value of "1.2G" yields iconUrl {"free":"1.2G"}.
                item.iconUrl = json.object().key("free").value(appkValue.getValue()).endObject().toString();
            } catch (JSONException e) {
                // The catch only rethrows, so the JSONException reaches the caller as the
                // signature declares.
                throw e;
            }
        }

        item.kind = 0;
        item.count = -1;
        item.title = t.f(from);
        // summary becomes a full account id: the sender's local part plus "@" plus the
        // XMPP_SERVICE_NAME preference, e.g. local part "cam01" and service "svc" give
        // "cam01@svc"; an empty or null local part falls back to getNexucId().
        item.summary = JidUtils.getLocalPart(from);
        if(item.summary == null || item.summary.length() == 0)
        {
            item.summary = this.getNexucId();
        }
        else
        {
            item.summary = item.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
        items.add(item);
        return items;
    }

    @Override
    public void onHandled(SortableItem sortableItem)
    {
    }

    @Override
    public Notification2 toSummary(SortableItem sortableItem) throws JSONException
    {
        Notification2 item = new Notification2();
        item.id = sortableItem.title;
        JSONObject internelInfo = new JSONObject(sortableItem.iconUrl);
        String free = internelInfo.getString("free");
        // Mirrors the summary rule in parseMessages but starts from title: a title equal to
        // getNexucId() is kept as is, and any other title is cut to its local part and suffixed
        // with the service name.
        if(sortableItem.title.equals(this.getNexucId()))
        {
            item.uid = this.getNexucId();
        }
        else
        {
            item.uid = JidUtils.getLocalPart(sortableItem.title) + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
        item.conversateType = sortableItem.status;
        item.lastDate = sortableItem.timestamp;
        // Uses the same template and value as formatFreeSpace, so the list text matches the card
        // text; unlike buildCard, a JSON error here propagates to the caller.
        item.lastChatBody = context.getString(R.string.storageSpaceAlarm, free);
        return item;
    }
}
