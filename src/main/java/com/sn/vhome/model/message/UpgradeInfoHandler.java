/*
 * Builds upgrade notices from a message carrying a VersionMessageIq payload and renders them as a
 * button card or a notification summary. parseMessages stores subDid, the element's level under
 * the key deviceType, version, message and didName as JSON in iconUrl. buildCard and toSummary
 * choose the wording from that JSON in the same three ways. Local-only type codes use the ipc
 * title and R.string.upgradeIPCInfoVersion with the device's display name or subDid. Other codes
 * use the label from getTypeLabelRes, and a payload with no deviceType uses the gw title.
 * buildCard also adds an upgradeInfoBtn button wired to an UpgradeActionListener.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.ButtonClickCallback;
import com.sn.vhome.widgets.message.ButtonMessageItem;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.packet.VersionMessageIq;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class UpgradeInfoHandler extends BaseMessageHandler {
    /**
     * A new listener is made for each card and bound to this handler and the message, so a click
     * reads that message's own iconUrl.
     */
    private ButtonClickCallback createActionListener(SortableItem message) {
        return new UpgradeActionListener(this, message);
    }

    @Override
    public void onHandled(SortableItem message) {
    }

    @Override
    public MessageItem buildCard(SortableItem message) {
        MessageItem menu = null;
        // Any exception here is printed and leaves menu null, so callers receive no card.
        try {
            JSONObject info = new JSONObject(new JSONTokener(message.iconUrl));
            String timestamp = DateTimeUtil.formatDateWithTime(message.timestamp);
            Device2 relatedDevice = getContact(message.summary);
            int status = message.status;
            int kind = message.rank;
            String version = info.getString("version");
            final String deviceName;
            String title;
            String subDid;
            // buildCard reads subDid for every payload, so JSON without it throws and no card is
            // built; toSummary reads it only when deviceType is present.
            subDid=info.getString("subDid");
            String describe=null;
            // parseMessages always writes deviceType, so the gateway branch only serves JSON that
            // lacks the key.
            if(info.has("deviceType")) {
                int deviceType = info.getInt("deviceType");
                if(DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
                    title = context.getResources().getString(R.string.ipc);
                    // The display name is found by mapping summary to a device uid with
                    // getDeviceUid and then calling findDevice with that uid and subDid; a null
                    // record throws and is caught below, leaving no card.
                    deviceName=DeviceDataManager.getInstance(context).findDevice(DeviceDataManager.getInstance(context).getDeviceUid(message.summary),
                            subDid).getDisplayText();
                    // fall back to the sub-device id when the device has no display name
                    if(deviceName==null||deviceName.trim().length()==0){
                        // With display text "  " and subDid "cam-2", trim gives length 0, so the
                        // format receives the ipc title, "cam-2" and the version.
                        describe = String.format(context.getString(R.string.upgradeIPCInfoVersion), title, subDid,info.getString("version"));
                    }else{
                        describe = String.format(context.getString(R.string.upgradeIPCInfoVersion), title, deviceName,info.getString("version"));
                    }
                }else {
                    // getTypeLabelRes(deviceType, true) yields a string resource id for the type's
                    // label, which fills the first slot of upgradeInfoVersion, ahead of the
                    // version.
                    title = context.getResources().getString(DeviceCapabilityUtils.getTypeLabelRes(deviceType, true));
                    describe = String.format(context.getString(R.string.upgradeInfoVersion), title, info.getString("version"));
                }
            }else{
                    title= context.getResources().getString(R.string.gw);
                    describe = String.format(context.getString(R.string.upgradeInfoVersion), title, info.getString("version"));
            }
            String more = context.getString(R.string.upgradeInfoBtn);
            ButtonClickCallback action = createActionListener(message);
            boolean can = SendThrottle.shouldSend(message.title, message.timestamp);
            // The 0, more and action arguments give the card its button; can comes from
            // SendThrottle.shouldSend on title and timestamp.
            menu = new ButtonMessageItem(message.title, kind, timestamp, can, status, relatedDevice.deviceName, relatedDevice.icon, describe, 0, more, true, action,message.summary);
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
        // The result of message.c for "e" and "ne:m-s" is cast to VersionMessageIq; any other type
        // raises ClassCastException, which this method lets through.
        VersionMessageIq versioninfo=(VersionMessageIq)message.c("e","ne:m-s");
        String subDid=versioninfo.getExtra();
        String version=versioninfo.getVersion();
        String msg=versioninfo.getMessage();
        // level is what the JSON later exposes as deviceType, the code that buildCard, toSummary
        // and UpgradeActionListener use to pick the wording and the target screen.
        int level=versioninfo.getLevel();
        SortableItem messageItem = new SortableItem();
        messageItem.title = sender;
        messageItem.summary = JidUtils.stripVhomeDomain(sender);
        messageItem.timestamp = date.getTime();
        messageItem.kind = 0;
        messageItem.count = -1;
        messageItem.status = 1;
        messageItem.label = MessageType.UpgradeInfo.toString();
        Device2 device = getContact(JidUtils.stripVhomeDomain(sender));
        String deviceName = device.deviceName;
        // the event payload is kept as JSON in iconUrl
        messageItem.iconUrl = new JSONStringer().object().key("subDid").value(subDid).key("deviceType").value(level).
                key("version").value(version).key("message").value(msg).
                key("didName").value(deviceName).endObject().toString();
        List<SortableItem> list=new ArrayList<SortableItem>();
        list.add(messageItem);
        return list;
    }

    @Override
    public com.sn.vhome.model.Notification2 toSummary(SortableItem message) {
        com.sn.vhome.model.Notification2 menu = new com.sn.vhome.model.Notification2();
        JSONObject info = null;
        // A Notification2 is returned even on failure: an iconUrl parse error leaves all fields
        // unset, and a later error leaves only lastChatBody unset.
        try {
            info = new JSONObject(new JSONTokener(message.iconUrl));

            menu.id = message.title;
            menu.uid = message.summary;
            menu.conversateType = 0;
            menu.lastDate = message.timestamp;
            final String deviceName;
            String buffer=null;
            String describe=null;
            // Repeats buildCard's three-way choice, with buffer holding the title; here subDid is
            // read only inside this branch.
            if(info.has("deviceType")) {
                int deviceType = info.getInt("deviceType");
                String subDid= info.getString("subDid");
                if(DeviceCapabilityUtils.isLocalOnlyTypeCode(deviceType)) {
                    buffer = context.getResources().getString(R.string.ipc);
                    // The assignment inside the condition stores the display text in deviceName; a
                    // null or blank result switches the second format argument to subDid.
                    describe=String.format(context.getString(R.string.upgradeIPCInfoVersion), buffer,
                            ((deviceName=DeviceDataManager.getInstance(context).findDevice(DeviceDataManager.getInstance(context).getDeviceUid(message.summary),subDid).getDisplayText())==null||deviceName.trim().length()==0)?subDid:deviceName,info.getString("version"));
                }else {
                    buffer = context.getResources().getString(DeviceCapabilityUtils.getTypeLabelRes(deviceType, true));
                    describe = String.format(context.getString(R.string.upgradeInfoVersion), buffer, info.getString("version"));
                }
            }else{
                buffer= context.getResources().getString(R.string.gw);
                describe = String.format(context.getString(R.string.upgradeInfoVersion), buffer, info.getString("version"));
            }
            menu.lastChatBody=describe;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }
}
