/*
 * Handles a file-deletion notice. parseMessages packs the operation payload into the JSON object
 * {actor, path, name} and stores it in iconUrl. buildCard and toSummary both pass that JSON
 * through formatFileDelete, so the card and the conversation-list entry show the same sentence.
 * The sender's account id in summary picks the device on the card, and title decides the summary's
 * id and uid.
 */
package com.sn.vhome.model.b.event;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.net.message.ControlParams;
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

public class StorageFileDeleteHandler extends BaseMessageHandler
{
    /**
     * Prefers an "actorNick" key and otherwise resolves "actor" through getDisplayName;
     * parseMessages never writes actorNick, so items it builds always take the getDisplayName
     * path. Example: {"actor":"u1","path":"/rec","name":"a.mp4"} fills the template with the
     * display name of "u1", "/rec" and "a.mp4". A missing path or name throws JSONException.
     */
    private String formatFileDelete(JSONObject obj) throws JSONException
    {

        String nick;
        if(obj.has("actorNick"))
        {
            nick = obj.getString("actorNick");
        }
        else
        {
            nick = this.getDisplayName(obj.getString("actor"));
        }
        String path = obj.getString("path");
        String name = obj.getString("name");

        return String.format(context.getString(R.string.ipcStorageFileDel), nick, path, name);
    }

    @Override
    public MessageItem buildCard(SortableItem item)
    {
        String alermData = item.iconUrl;
        TextMessageItem messageItem = null;
        try
        {
            // iconUrl holds the JSON written by parseMessages; a parse failure or a missing key is
            // caught below and the method returns null.
            JSONObject internelInfo = new JSONObject(new JSONTokener(alermData));

            String timeStr = DateTimeUtil.formatDateWithTime(item.timestamp);
            Device2 device = this.getContact(item.summary);
            int status = item.status;
            int rank = item.rank;
            String message = formatFileDelete(internelInfo);
            boolean showRound = SendThrottle.shouldSend(item.title, item.timestamp);
            // The device name and icon come from the contact for summary; an exception here also
            // ends in the catch blocks and a null result.
            messageItem = new TextMessageItem(item.title, rank, timeStr, showRound, status, device.deviceName, device.icon, message, true, item.summary);
            return messageItem;
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageItem;
    }

    @Override
    public List<SortableItem> parseMessages(h message) throws JSONException
    {
        List<SortableItem> items=new ArrayList<SortableItem>();
        SortableItem item = new SortableItem();
        String from = message.x();
        org.jivesoftware.a.b.d delayInfo = (org.jivesoftware.a.b.d)message.c("delay", "urn:xmpp:delay");
        // Without a delay element the current time is used, otherwise the delayed time is kept.
        Date date = (delayInfo == null) ? Calendar.getInstance().getTime(): delayInfo.f();

        item.timestamp = date.getTime();
        item.status = 1;
        item.label = MessageType.StorageFileDelete.toString();
        item.position=0;

        JSONStringer json = new JSONStringer();
        // The operation payload reuses ControlParams fields: command carries the actor id,
        // argument the folder path and option the file name.
        ControlParams appkValue = (ControlParams) message.c("e", "ne:m-op");
        if (appkValue != null)
        {
            try
            {
                item.iconUrl = json.object().key("actor").value(appkValue.getCommand())
                        .key("path").value(appkValue.getArgument()).key("name").value(appkValue.getOption()).endObject().toString();
            } catch (JSONException e) {
                // Only rethrows, so the JSONException reaches the caller as declared.
                throw e;
            }
        }

        item.kind = 0;
        item.count = -1;
        item.title = t.f(from);
        // Builds the full account id from the local part and the XMPP_SERVICE_NAME preference,
        // falling back to getNexucId() when the local part is null or empty.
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
        // Uses the same formatter as buildCard so both texts match; unlike buildCard, a missing
        // key makes toSummary throw.
        String message = this.formatFileDelete(internelInfo);

        // A title equal to getNexucId() is used as the uid unchanged; any other title is cut to
        // its local part and given the "@service" suffix.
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
        item.lastChatBody = message;
        return item;
    }
}
