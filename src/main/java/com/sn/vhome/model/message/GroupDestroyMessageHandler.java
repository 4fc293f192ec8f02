/*
 * Handles a group-destroy notification. parseMessages takes the group contact from the ne:mucx
 * element and stores its fields as JSON in iconUrl, under the app's own conversation id. onHandled
 * reads the stored jid back and clears that device's local state: it sets its switch state,
 * notifies listeners of the deletion and removes its data. buildCard and toSummary both render the
 * same sentence through describeGroupDestroy, so the keys nid, jid, did, didName, iden and dt are
 * the contract between all four methods.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.DeviceDataCleaner;
import com.sn.vhome.model.chat.AvatarCache;
import com.sn.vhome.model.chat.DeviceSetupManager;
import com.sn.vhome.model.chat.GatewayManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.xml.GrantIdentity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.jivesoftware.smack.c.h;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;
import com.sn.vhome.packet.GroupContact;
import com.sn.vhome.packet.MucIq;

public class GroupDestroyMessageHandler extends BaseMessageHandler
{

    /**
     * Expects the ne:mucx element and its item to be present. A missing one, or a null detail when
     * calling identity.toString(), ends in an exception thrown to the caller.
     */
    @Override
    public List<SortableItem> parseMessages(h packet) throws JSONException
    {
        String from = packet.x();
        d delay = (d) packet.c("delay", "urn:xmpp:delay");
        Date date = delay != null ? delay.f() : new Date(System.currentTimeMillis());
        GroupContact info = (GroupContact) ((MucIq) packet.c("e", "ne:mucx")).getItem();
        String nid = info.getJid();
        GrantIdentity identity = info.getDetail();
        String didName = info.getLabel();
        String did = info.getName();
        String deviceType = info.getGroup();
        SortableItem item = new SortableItem();
        // Both title and summary use getNexucId(), so the notice lands in the app's own
        // conversation rather than the group's.
        item.title = getNexucId();
        item.summary = getNexucId();
        item.timestamp = date.getTime();
        item.kind = 0;
        item.count = -1;
        item.status = 1;
        item.label = MessageType.GroupDestroy.toString();
        // The bare sender JID is stored as jid, and onHandled uses it to decide which device to
        // clear.
        String jid = JidUtils.toBareJid(from);
        // fall back to the contact's name when the packet carries no usable name
        String name = didName != null && didName.trim().length() != 0 && !didName.equals("null")
                ? didName : getContact(JidUtils.toBareJid(from)).deviceName;
        // For example, a label of "  " or the text "null" stores the contact's deviceName as
        // didName instead.
        item.iconUrl = new JSONStringer().object().key("nid").value(nid).key("jid").value(jid).key("did").value(did)
                .key("didName").value(name).key("iden").value(identity.toString()).key("dt").value(deviceType)
                .endObject().toString();
        List<SortableItem> messages = new ArrayList<SortableItem>();
        messages.add(item);
        return messages;
    }

    /**
     * The did lookup runs first, so a missing did key throws before jid is read. If parsing fails
     * for any reason, jid stays null and the clean-up calls below still run with that null.
     */
    @Override
    public void onHandled(SortableItem item)
    {
        String messageBody = item.iconUrl;
        String jid = null;
        try
        {
            JSONObject object = new JSONObject(new JSONTokener(messageBody));
            object.getString("did");
            jid = object.getString("jid");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        DeviceSetupManager.getInstance(context).setDeviceSwitchState(jid, true);
        EventDispatcher5.getInstance().notifyDeleted(jid);
        DeviceDataCleaner.removeDevice(context, jid);
        // The gateway reconnect and the avatar reload only happen when this handler's context is
        // the NexucService itself.
        if (context instanceof NexucService)
        {
            GatewayManager.createInstance((NexucService) context).connectDefault();
            AvatarCache.getInstance((NexucService) context).reload();
        }
    }

    /**
     * Shows the describeGroupDestroy sentence as a text card from the contact found by
     * item.summary, and returns null if anything throws.
     */
    @Override
    public MessageItem buildCard(SortableItem item)
    {
        String messageBody = item.iconUrl;

        try
        {
            JSONObject object = new JSONObject(new JSONTokener(messageBody));
            String date = DateTimeUtil.formatDateWithTime(item.timestamp);
            Device2 sender = getContact(item.summary);
            int state = item.status;
            String describe = describeGroupDestroy(object);
            boolean showTimeStamp = SendThrottle.shouldSend(item.title, item.timestamp);
            MessageItem conversationListItem = new TextMessageItem(item.title,
                    item.rank,
                    date, // 创建日期
                    showTimeStamp,
                    state,
                    sender.deviceName, // 名字
                    sender.icon,
                    describe,
                    true,
                    item.summary);
            return conversationListItem;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Notification2 toSummary(SortableItem item)
    {
        String messageBody = item.iconUrl;
        Notification2 summary = new Notification2();

        try
        {
            JSONObject object = new JSONObject(new JSONTokener(messageBody));
            summary.id = item.title;
            summary.uid = item.summary;
            // conversateType is fixed at 0 here, even though the stored item's status is 1.
            summary.conversateType = 0;
            summary.lastDate = item.timestamp;
            String describe = describeGroupDestroy(object);
            summary.lastChatBody = describe;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return summary;
    }

    /**
     * A missing iden defaults to device. Only a rooter identity uses groupDestroyRooter with the
     * name; any other identity uses groupDestroyDevice with a device-kind label followed by the
     * name. dt 6 and 4 are checked before the DeviceCapabilityUtils tests, and an unmatched or
     * missing dt falls back to gw. For example, dt "4" with didName Hall formats
     * groupDestroyDevice with the ne200 text and Hall.
     */
    private String describeGroupDestroy(JSONObject jsonObject) throws JSONException
    {
        String summary = "";
        String type = null;
        if (jsonObject.has("dt"))
        {
            type = jsonObject.getString("dt");
        }
        String identity = GrantIdentity.device.toString();
        if (jsonObject.has("iden"))
        {
            identity = jsonObject.getString("iden");
        }
        String operationObject = jsonObject.getString("didName");
        if (identity.equals(GrantIdentity.rooter.toString()))
        {
            summary = String.format(context.getString(R.string.groupDestroyRooter), operationObject);
        }
        else
        {
            String textFormat = context.getString(R.string.groupDestroyDevice);
            String deviceName = "";
            if (String.valueOf(6).equals(type))
            {
                deviceName = context.getString(R.string.ns);
            }
            else if (String.valueOf(4).equals(type))
            {
                deviceName = context.getString(R.string.ne200);
            }
            else if (DeviceCapabilityUtils.isRemoteType(type))
            {
                deviceName = context.getString(R.string.roster_type_live);
            }
            else if (DeviceCapabilityUtils.isSnType(type))
            {
                deviceName = context.getString(R.string.sn8002);
            }
            else if (DeviceCapabilityUtils.isApType(type))
            {
                deviceName = context.getString(R.string.np86);
            }
            else
            {
                deviceName = context.getString(R.string.gw);
            }
            summary = String.format(textFormat, deviceName, operationObject);
        }
        return summary;
    }
}
