/*
 * Handles host time-restriction notices. parseMessages reads a TokenPairIq from the ne:m-p
 * extension, taking first as the host, second as the actor and token as the type, and stores them
 * with resolved nicknames and the gateway name as JSON in iconUrl. buildCard and toSummary read
 * that JSON back and pick one of four texts: one naming only the actor for an all-zero host,
 * otherwise a null-type, block or unblock text chosen by type. onHandled does nothing.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.packet.TokenPairIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class TimerestNotice extends BaseMessageHandler {

    @Override
    public MessageItem buildCard(SortableItem menu) {
        // Left null when any step throws.
        MessageItem item = null;
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            String timestamp = DateTimeUtil.formatDateWithTime(menu.timestamp);
            final Device2 mmiDevice = getContact(menu.summary);
            int sendingStatus = menu.status;
            int count = menu.rank;
            // The JSON must hold actor and didName keys; if either is missing getString throws and
            // the card comes back null.
            getDisplayName(obj.getString("actor"));
            String actorNick = "";
            if(obj.has("actorNick"))  {
                actorNick = obj.getString("actorNick");
            } else {
                actorNick = getDisplayName(obj.getString("actor"));
            }
            String host = obj.getString("host");
            String hostNick = obj.getString("hostNick");
            obj.getString("didName");
            String type = obj.getString("type");
            String text = null;
            // Removing colons and zeros leaves nothing only for an all-zero host, e.g.
            // "00:00:00:00:00:00" or "0:0:0:0:0:0", which selects the text that names only the
            // actor.
            if(host.replace(":", "").replace("0", "").length() == 0) {
                text = String.format(context.getString(R.string.mmiHostTimerest), actorNick);
            } else {
                // type null or the text "null" gives the null-type text, "1" the block text, and
                // any other value, such as "0", the unblock text.
                if(type == null || type.equals("null")) {
                    text = String.format(context.getString(R.string.mmiHostTimerestNull), actorNick, hostNick);
                } else if(type.equals("1")) {
                    text = String.format(context.getString(R.string.mmiHostTimerestBlock), actorNick, hostNick);
                } else {
                    text = String.format(context.getString(R.string.mmiHostTimerestUnblock), actorNick, hostNick);
                }
            }
            boolean needSend = SendThrottle.shouldSend(menu.title, menu.timestamp);
            String action = menu.title;
            item = new TextMessageItem(action, count, timestamp, needSend, sendingStatus,
                    mmiDevice.deviceName, mmiDevice.icon, text, true, menu.summary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public List<SortableItem> parseMessages(org.jivesoftware.smack.c.h msg) throws JSONException {
        String jid = msg.x();
        // Stamp from a urn:xmpp:delay element when present, else the current time.
        d delay = (d) msg.c("delay", "urn:xmpp:delay");
        Date stamp = delay!=null ? delay.f() : new Date(System.currentTimeMillis());
        // The extension is cast directly to TokenPairIq; another type throws out of this method.
        TokenPairIq packetExt = (TokenPairIq) msg.c("e", "ne:m-p");
        String host = packetExt.getFirst();
        String actor = packetExt.getSecond();
        String type = packetExt.getToken();
        SortableItem menu = new SortableItem();
        menu.title = jid;
        menu.summary = JidUtils.stripVhomeDomain(jid);
        menu.timestamp = stamp.getTime();
        menu.kind = 0;
        menu.count = -1;
        menu.status = 1;
        menu.label = MessageType.MmiHostTimerest.toString();
        Device2 gateway = getContact(JidUtils.stripVhomeDomain(jid));
        String gatewayName = gateway.deviceName;
        // Host nickname from resolveName for the gateway's did; null or "null" falls back to the
        // raw host.
        String hostNick = resolveName(gateway.did, host);
        hostNick = (hostNick==null || hostNick.equals("null")) ? host : hostNick;
        String actorNick = getDisplayName(actor);
        String json;
        // Both readers need every key here, including type and didName, since they read each one
        // with getString.
        json = new JSONStringer().object()
                .key("host").value(host)
                .key("actor").value(actor)
                .key("actorNick").value(actorNick)
                .key("hostNick").value(hostNick)
                .key("didName").value(gatewayName)
                .key("type").value(type)
                .endObject().toString();
        menu.iconUrl = json;
        List<SortableItem> menus = new ArrayList<SortableItem>();
        menus.add(menu);
        return menus;
    }

    @Override
    public void onHandled(SortableItem menu) {

    }

    @Override
    public Notification2 toSummary(SortableItem menu) {
        Notification2 summary = new Notification2();
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            summary.id = menu.title;
            summary.uid = menu.summary;
            summary.conversateType = 0;
            summary.lastDate = menu.timestamp;
            String actorNick = "";
            if(obj.has("actorNick"))  {
                actorNick = obj.getString("actorNick");
            } else {
                actorNick = getDisplayName(obj.getString("actor"));
            }
            // didName must be present, or getString throws and lastChatBody stays unset.
            obj.getString("didName");
            String hostNick = obj.getString("hostNick");
            String host = obj.getString("host");
            String type = obj.getString("type");
            // Only this exact string counts as all-zero here, while buildCard also accepts forms
            // like "0:0:0:0:0:0"; such a host takes the type branch below.
            if(host.equals("00:00:00:00:00:00")) {
                summary.lastChatBody = String.format(context.getString(R.string.mmiHostTimerest), actorNick);
            } else {
                if(type == null || type.equals("null")) {
                    summary.lastChatBody = String.format(context.getString(R.string.mmiHostTimerestNull), actorNick, hostNick);
                } else if(type.equals("1")) {
                    summary.lastChatBody = String.format(context.getString(R.string.mmiHostTimerestBlock), actorNick, hostNick);
                } else {
                    summary.lastChatBody = String.format(context.getString(R.string.mmiHostTimerestUnblock), actorNick, hostNick);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }

}
