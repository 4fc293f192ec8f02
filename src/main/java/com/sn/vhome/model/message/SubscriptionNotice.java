/*
 * Handles host subscription notices. parseMessages reads a SubscriptionElement from the ne:m-p
 * extension and stores its host, subscription type and actor, with resolved nicknames and the
 * gateway name, as JSON in the item's iconUrl. buildCard and toSummary read that JSON back and
 * choose the subscribed, unsubscribed or error text from the subscription value. onHandled does
 * nothing for these notices.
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
import com.sn.vhome.packet.ElementPacket;
import com.sn.vhome.packet.SubscriptionElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.e.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SubscriptionNotice extends BaseMessageHandler {

    @Override
    public MessageItem buildCard(SortableItem menu) {
        // Remains null when parsing or a lookup throws.
        MessageItem item = null;
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            String timestamp = DateTimeUtil.formatDateWithTime(menu.timestamp);
            final Device2 mmiDevice = getContact(menu.summary);
            int sendingStatus = menu.status;
            int count = menu.rank;
            String actorNick = "";
            if(obj.has("actorNick"))  {
                actorNick = obj.getString("actorNick");
            } else {
                actorNick = getDisplayName(obj.getString("actor"));
            }
            String hostNick = obj.getString("hostNick");
            String text = null;
            // The stored value is compared with the text of d.subscribed and d.none; any other
            // value shows errorParams with that value, so a stored "from" yields the error text
            // containing "from".
            if(obj.getString("subscription").equals(d.subscribed.toString())) {
                text = String.format(context.getString(R.string.mmiHostSubscription), actorNick, hostNick);
            } else if(obj.getString("subscription").equals(d.none.toString())) {
                text = String.format(context.getString(R.string.mmiHostUnsubscription), actorNick, hostNick);
            } else {
                text = String.format(context.getString(R.string.errorParams), obj.getString("subscription"));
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
        // The delay type is written out in full because the simple name d already refers to the
        // subscription class imported above.
        org.jivesoftware.a.b.d delay = (org.jivesoftware.a.b.d) msg.c("delay", "urn:xmpp:delay");
        // Stamp of the delay element if present, else the current time.
        Date stamp = delay!=null ? delay.f() : new Date(System.currentTimeMillis());
        ElementPacket props = (ElementPacket) msg.c("e", "ne:m-p");
        // The extension must be an ElementPacket wrapping a SubscriptionElement; a different type
        // throws ClassCastException out of this method.
        SubscriptionElement model = (SubscriptionElement) props.getElement();
        String host = model.getHost();
        String type = model.getSubscription().toString();
        String actor = model.getActor();
        SortableItem menu = new SortableItem();
        menu.title = jid;
        // summary holds the jid passed through JidUtils.stripVhomeDomain; buildCard looks up the
        // contact by it.
        menu.summary = JidUtils.stripVhomeDomain(jid);
        menu.timestamp = stamp.getTime();
        menu.kind = 0;
        menu.count = -1;
        menu.status = 1;
        menu.label = MessageType.MmiHostSubscription.toString();
        Device2 gateway = getContact(JidUtils.stripVhomeDomain(jid));
        String gatewayName = gateway.deviceName;
        String actorNick = getDisplayName(actor);
        // Host nickname from resolveName for this gateway; null or the text "null" falls back to
        // the raw host.
        String hostNick = resolveName(gateway.did, host);
        hostNick = (hostNick==null || hostNick.equals("null")) ? host : hostNick;
        String json;
        // buildCard and toSummary need hostNick and subscription present, or getString throws and
        // the card or summary text is lost.
        json = new JSONStringer().object()
                .key("host").value(host)
                .key("subscription").value(type)
                .key("actor").value(actor)
                .key("actorNick").value(actorNick)
                .key("hostNick").value(hostNick)
                .key("didName").value(gatewayName)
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
            // These are set only after the JSON parses; a failure further on keeps them but leaves
            // lastChatBody unset.
            summary.id = menu.title;
            summary.uid = menu.summary;
            summary.conversateType = 0;
            summary.lastDate = menu.timestamp;

            getContact(menu.summary);
            String actorNick = "";
            if(obj.has("actorNick"))  {
                // Missing actorNick falls back to resolving the stored actor.
                actorNick = obj.getString("actorNick");
            } else {
                actorNick = getDisplayName(obj.getString("actor"));
            }
            String hostNick = obj.getString("hostNick");
            if(obj.getString("subscription").equals(d.subscribed.toString())) {
                summary.lastChatBody = String.format(context.getString(R.string.mmiHostSubscription), actorNick, hostNick);
            } else if(obj.getString("subscription").equals(d.none.toString())) {
                summary.lastChatBody = String.format(context.getString(R.string.mmiHostUnsubscription), actorNick, hostNick);
            } else {
                summary.lastChatBody = String.format(context.getString(R.string.errorParams), obj.getString("subscription"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }

}
