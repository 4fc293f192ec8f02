/*
 * Handles two kinds of notice under the ne:m-p extension: a PresenceTargetIq with a source and
 * target name, and a ScopeIq with an owner and portal scope. parseMessages stores either as JSON
 * in the item's iconUrl, with a name key for the first and a portal key for the second. buildText
 * turns that JSON into display text for both buildCard and toSummary. onHandled saves a received
 * name as the gateway alias through DeviceDataManager and, when the context is NexucService, calls
 * GatewayManager.connectDefault.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.packet.PresenceTargetIq;
import com.sn.vhome.packet.ScopeIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class RosterCardNotice extends BaseMessageHandler {

    /**
     * A name key wins over portal; with neither, the text is null. Example: portal "1" formats
     * mmiGWPortal with the nick and the open string, "0" with close, and "2" with "2" itself.
     */
    private String buildText(JSONObject obj) throws JSONException {
        String text = null;
        String actorNick = "";
        if(obj.has("actorNick"))  {
            actorNick = obj.getString("actorNick");
        } else {
            // JSON without actorNick falls back to resolving the stored actor.
            actorNick = getDisplayName(obj.getString("actor"));
        }
        if(obj.has("name") ) {
            String name = obj.getString("name");
            text = String.format(context.getString(R.string.mmiRosterCard), actorNick, name);
        } else if(obj.has("portal")) {
            String portal = obj.getString("portal");
            String action = context.getString(R.string.mmiGWPortal);
            if(portal != null && portal.equals("0")) {
                text = String.format(action, actorNick, context.getString(R.string.close));
            } else if(portal != null && portal.equals("1")) {
                text = String.format(action, actorNick, context.getString(R.string.open));
            } else {
                text = String.format(action, actorNick, portal);
            }
        }
        return text;
    }

    @Override
    public MessageItem buildCard(SortableItem menu) {
        // Any exception leaves item null, so a card that can't be built comes back as null.
        MessageItem item = null;
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            String timestamp = DateTimeUtil.formatDateWithTime(menu.timestamp);
            // The contact is looked up by the id that parseMessages put in summary.
            final Device2 mmiDevice = getContact(menu.summary);
            int sendingStatus = menu.status;
            int count = menu.rank;
            String text = buildText(obj);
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
        org.jivesoftware.smack.c.n extension = msg.c("e", "ne:m-p");
        PresenceTargetIq cardExt = null;
        ScopeIq scopeExt = null;
        if(extension instanceof PresenceTargetIq) {
            cardExt = (PresenceTargetIq) extension;
        } else if(extension instanceof ScopeIq) {
            scopeExt = (ScopeIq) extension;
        } else {
            // Any other extension, or none, returns null rather than an empty list, so callers
            // must check for null.
            return null;
        }
        d delay = (d) msg.c("delay", "urn:xmpp:delay");
        Date stamp = delay!=null ? delay.f() : new Date(System.currentTimeMillis());
        // The jid passed through JidUtils.stripVhomeDomain; stored as jid in the JSON, it is the
        // id onHandled uses for the alias update.
        String gatewayJid = JidUtils.stripVhomeDomain(jid);
        SortableItem menu = new SortableItem();
        menu.title = jid;
        menu.summary = JidUtils.stripVhomeDomain(jid);
        menu.timestamp = stamp.getTime();
        menu.kind = 0;
        menu.count = -1;
        menu.status = 1;
        menu.label = MessageType.MmiRosterCard.toString();
        final Device2 gateway = getContact(JidUtils.stripVhomeDomain(jid));
        String gatewayName = gateway.deviceName;
        String json;
        // Exactly one of cardExt and scopeExt is set here, since the method has already returned
        // when neither matched.
        if(cardExt != null) {
            String actor = cardExt.getSource();
            String name = cardExt.getTarget();
            String actorNick = getDisplayName(actor);
            json = new JSONStringer().object()
                    .key("jid").value(gatewayJid)
                    .key("name").value(name)
                    .key("actor").value(actor)
                    .key("actorNick").value(actorNick)
                    .key("didName").value(gatewayName)
                    .endObject().toString();
            menu.iconUrl = json;
        } else if(scopeExt != null) {
            String actor = scopeExt.getOwner();
            String portal = scopeExt.getScope();
            String actorNick = getDisplayName(actor);
            json = new JSONStringer().object()
                    .key("jid").value(gatewayJid)
                    .key("portal").value(portal)
                    .key("actor").value(actor)
                    .key("actorNick").value(actorNick)
                    .key("didName").value(gatewayName)
                    .endObject().toString();
            menu.iconUrl = json;
        }
        List<SortableItem> menus = new ArrayList<SortableItem>();
        menus.add(menu);
        return menus;
    }

    @Override
    public void onHandled(SortableItem menu) {
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            // Portal entries return here, before the connect step below; a JSON error is caught
            // instead and still reaches it.
            if(!obj.has("name") ) {
                return;
            }
            String gatewayJid = obj.getString("jid");
            String name = obj.getString("name");
            DeviceDataManager.getInstance(context).updateDeviceAlias(gatewayJid, name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the alias update, or after a parse failure, and only when the context is the
        // NexucService.
        if(context instanceof NexucService) {
            GatewayManager gwm = GatewayManager.createInstance((NexucService) context);
            gwm.connectDefault();
        }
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
            // Same text as the card, so both views stay in step.
            summary.lastChatBody = buildText(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }

}
