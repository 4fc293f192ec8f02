/*
 * Turns device-join requests arriving as XMPP messages into stored notification records with allow
 * and refuse buttons. parseMessages packs the request fields into JSON kept in the record's
 * iconUrl with isDispose 0. buildCard reads isDispose to show either the two action buttons, wired
 * to a DisposeClickListener, or a single already-handled label. describeRequest supplies the text
 * for both the card and toSummary. onHandled clears local data after a del for the current user
 * and refreshes gateways and avatars inside NexucService.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceDataCleaner;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.packet.ContactItem;
import com.sn.vhome.packet.MucIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.xml.ActionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 设备加入申请通知processor
 */
public class GroupPresenceHandler extends BaseMessageHandler {

    /**
     * Only the add affiliation produces request text; any other value gives errorParams with the
     * raw affiliation. The user is nid when present, otherwise jid, and a missing nick key falls
     * back to t.c of that user.
     */
    private String describeRequest(JSONObject json) throws JSONException {
        String params = null;
        String affiliation = json.getString("affiliation");
        String deviceType = null;
        if (json.has("dt") && json.get("dt") != null) {
            deviceType = json.getString("dt");
        }

        String userId;
        if (json.has("nid")) {
            userId = json.getString("nid");
        } else {
            userId = json.getString("jid");
        }

        String msg = null;
        // A memo whose trimmed text is the literal "null" is ignored; otherwise it is appended
        // through memo_request_rooter after the main sentence.
        if (json.has("memo") && json.get("memo") != null) {
            if (!json.getString("memo").trim().equals("null")) {
                msg = json.getString("memo");
            }
        }
        String userNick;
        if (json.has("nick")) {
            userNick = json.getString("nick");
        } else {
            userNick = t.c(userId);
        }

        if (affiliation.equals(ActionType.add.toString())) {
            // Only dt "6" (ns) and "4" (ne200) get their own labels here; every other value,
            // including a missing dt, gets gw, unlike the longer type chains of GroupGrantHandler.
            if (String.valueOf(6).equals(deviceType)) {
                params = String.format(context.getString(R.string.device_request_rooter), userNick, t.c(userId), context.getString(R.string.ns));
            } else if (String.valueOf(4).equals(deviceType)) {
                params = String.format(context.getString(R.string.device_request_rooter), userNick, t.c(userId), context.getString(R.string.ne200));
            } else {
                params = String.format(context.getString(R.string.device_request_rooter), userNick, t.c(userId), context.getString(R.string.gw));
            }
            if (msg != null) {
                params += String.format(context.getString(R.string.memo_request_rooter), msg);
            }
        } else {
            params = String.format(context.getString(R.string.errorParams), affiliation);
        }
        return params;
    }


    /**
     * A missing isDispose key, a parse error or any other exception is printed and null is
     * returned.
     */
    @Override
    public MessageItem buildCard(SortableItem message) {
        String params = message.iconUrl;
        ButtonMessageItem item = null;
        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));
            String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
            Device2 device = getContact(message.summary);
            String deviceName = device.deviceName;
            String describe = describeRequest(paramsJson);
            int status = message.status;
            int type = message.rank;
            boolean edgeShowTimeStamp = SendThrottle.shouldSend(message.title, message.timestamp);
            String from = message.summary;
            String eventId = message.title;

            String allow = context.getString(R.string.allow);
            String refuse = context.getString(R.string.refuse);
            String alreadyAllow = context.getString(R.string.allow_already);
            String alreadyRefuse = context.getString(R.string.refuse_already);
            boolean isHandle = false;
            int isDispose = paramsJson.getInt("isDispose");

            // isDispose 0 shows refuse and allow buttons backed by disposeListener. A value of 1
            // shows the allow_already label and any other value the refuse_already label, both
            // passing null where the pending card passes the listener. parseMessages always writes
            // 0.
            if (isDispose == 0) {
                item = new ButtonMessageItem(eventId, type, timestamp, edgeShowTimeStamp, status, deviceName, device.icon, describe, 1, refuse, allow, disposeListener(message), from, isDispose);
            } else if (isDispose == 1) {
                item = new ButtonMessageItem(eventId, type, timestamp, edgeShowTimeStamp, status, deviceName, device.icon, describe, 1, alreadyAllow, isHandle, null, from);
            } else {
                item = new ButtonMessageItem(eventId, type, timestamp, edgeShowTimeStamp, status, deviceName, device.icon, describe, 1, alreadyRefuse, isHandle, null, from);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Each card gets its own listener bound to this handler and that record, so a click reads that
     * record's iconUrl.
     */
    private ButtonClickCallback disposeListener(SortableItem message) {
        return new DisposeClickListener(this, message);
    }


    /**
     * Converts one incoming join request into a single-element list. Unlike GroupGrantHandler,
     * title is always the sender and summary is JidUtils.stripVhomeDomain(from). The timestamp is
     * the urn:xmpp:delay value when present, otherwise the current time.
     */
    @Override
    public List<SortableItem> parseMessages(h xmppMessage) throws JSONException {
        String from = xmppMessage.x();
        d delayInformation = (d) xmppMessage.c("delay", "urn:xmpp:delay");
        Date timeStamp;
        if (delayInformation != null) {
            timeStamp = delayInformation.f();
        } else {
            timeStamp = new Date(System.currentTimeMillis());
        }

        MucIq iqPacket = (MucIq) xmppMessage.c("e", "ne:mucx");
        // The ContactItem supplies nid from jid, affiliation from item, the device alias from
        // detail, memo from note, did from name and dt from group.
        ContactItem contactItem = (ContactItem) iqPacket.getItem();

        String userId = contactItem.getJid();
        String users = contactItem.getItem().toString();
        String deviceAlias = contactItem.getDetail();
        String memo = contactItem.getNote();

        SortableItem sortableItem = new SortableItem();
        sortableItem.title = from;
        sortableItem.summary = JidUtils.stripVhomeDomain(from);
        String userJid = JidUtils.stripVhomeDomain(from);
        sortableItem.timestamp = timeStamp.getTime();
        String deviceName = contactItem.getName();

        sortableItem.kind = 0;
        sortableItem.count = -1;
        sortableItem.status = 1;

        String userNick = contactItem.getTitle();
        // Only a null title falls back to t.c of the nid; an empty string is kept, unlike the
        // empty check in GroupGrantHandler.
        if (userNick == null) {
            userNick = t.c(userId);
        }

        sortableItem.label = MessageType.GroupPresence.toString();

        String displayDeviceName;
        // An empty, blank or literal "null" alias is replaced by the contact's deviceName for the
        // stripped sender.
        if (deviceAlias == null || deviceAlias.trim().length() == 0 || deviceAlias.equals("null")) {
            displayDeviceName = getContact(JidUtils.stripVhomeDomain(from)).deviceName;
        } else {
            displayDeviceName = deviceAlias;
        }
        String userNickName = getDisplayName(userId);
        String deviceType = contactItem.getGroup();
        JSONStringer user = new JSONStringer();

        // isDispose starts at 0, so a fresh request renders with action buttons. jidNick holds
        // getDisplayName of the nid but describeRequest does not read it. DisposeClickListener
        // reads affiliation, nid, jid and did from this record.
        user.object()
                .key("affiliation")
                .value(users)
                .key("nid")
                .value(userId)
                .key("jidNick")
                .value(userNickName)
                .key("jid")
                .value(userJid)
                .key("did")
                .value(deviceName)
                .key("didName")
                .value(displayDeviceName)
                .key("memo")
                .value(memo)
                .key("nick")
                .value(userNick)
                .key("isDispose")
                .value(0l)
                .key("dt")
                .value(deviceType)
                .endObject();

        sortableItem.iconUrl = user.toString();
        List<SortableItem> list = new ArrayList<SortableItem>();
        list.add(sortableItem);
        return list;
    }

    /**
     * Reads nid, did, affiliation and jid from the record. Only the local part of nid is compared
     * with the stored XMPP_USERNAME, and only del, not remove, clears the device's local data
     * here.
     */
    @Override
    public void onHandled(SortableItem message) {
        String params = message.iconUrl;
        String userId = null, users = null, deviceSn = null;
        String userJid;
        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));
            userId = JidUtils.getLocalPart(paramsJson.getString("nid"));
            deviceSn = paramsJson.getString("did");
            users = paramsJson.getString("affiliation");
            userJid = paramsJson.getString("jid");
        } catch (JSONException e) {
            e.printStackTrace();
            userJid = null;
        }

        catch (Exception e) {
            e.printStackTrace();
            userJid = null;
        }

        if (userId.equals(PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_USERNAME", ""))) {
            if (users.equals(ActionType.del.toString())) {
                DeviceDataCleaner.removeDeviceById(context, deviceSn);
            }
        }

        // Inside NexucService the gateway manager connects with connectDefault, avatars reload,
        // and an add affiliation syncs affiliations for jid and did.
        if (context instanceof NexucService) {
            GatewayManager.createInstance((NexucService) context).connectDefault();
            AvatarCache.getInstance((NexucService) context).reload();
            if (users.equals(ActionType.add.toString())) {
                GatewayManager.createInstance((NexucService) context).syncAffiliations(userJid, deviceSn);
            }
        }
    }

    /**
     * Parsing happens before any field is set, so malformed JSON gives an empty Notification2,
     * while a describeRequest failure leaves only lastChatBody unset.
     */
    @Override
    public Notification2 toSummary(SortableItem message) {
        Notification2 result = new Notification2();
        String params = message.iconUrl;
        try {
            JSONObject paramsJson = new JSONObject(new JSONTokener(params));
            result.id = message.title;
            result.uid = message.summary;
            result.conversateType = 0;
            result.lastDate = message.timestamp;
            result.lastChatBody = describeRequest(paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


}
