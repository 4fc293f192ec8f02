/*
 * Handles the removal of a sub-device. parseMessages stores the sub-device id, name, type code and
 * the acting user's display name as JSON in iconUrl. buildCard and toSummary choose among three
 * templates depending on whether the user and the device name are known, or show the raw iconUrl
 * when it is not JSON. onHandled tells the hosting NexucService first that a sub-device was
 * deleted and then that scenes changed, both for the sending device.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.sensor.SensorExtraIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.g.t;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class SubDevDelHandler extends BaseMessageHandler {
    @Override
    public MessageItem buildCard(SortableItem item) {
        // Stays null unless one of the two card-building paths below succeeds.
        TextMessageItem messageItem = null;
        int status = item.status;
        int rank = item.rank;
        String timeStr = DateTimeUtil.formatDateWithTime(item.timestamp);
        Device2 device = this.getContact(item.summary);
        JSONObject cJsonObj = null;

        try {
            String appddate = item.iconUrl;
            cJsonObj = new JSONObject(new JSONTokener(appddate));
            String name = cJsonObj.getString("name");
            String userName = cJsonObj.getString("userName");
            String message = "";
            // Three cases: with both a user and a name, del_subdev_msg gets both; with a user but
            // an empty or "null" name, del_subdev_msg_ed_noname gets only the user; with no user,
            // del_subdev_msg_ed gets the name even when that name is "null". The "null" text is
            // how org.json getString returns a stored JSON null.
            if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
                if (name != null && !"".equals(name) && !"null".equals(name)) {
                    message = String.format(context.getString(R.string.del_subdev_msg), userName, name);
                } else {
                    message = String.format(context.getString(R.string.del_subdev_msg_ed_noname), userName);
                }
            } else {
                message = String.format(context.getString(R.string.del_subdev_msg_ed), name);
            }

            // The JSON path passes a fixed true for the round flag, while the fallback asks
            // SendThrottle.
            messageItem = new TextMessageItem(item.title, rank, timeStr, true, status, device.deviceName, device.icon, message, true, item.summary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 出现异常直接原文输出
        if (cJsonObj == null && item.iconUrl.length() > 0 && device != null) {
            // Reached only when iconUrl was not parseable JSON and a contact was found; JSON
            // missing a key skips this and returns null.
            boolean showRound = SendThrottle.shouldSend(item.title, item.timestamp);
            messageItem = new TextMessageItem(item.title, rank, timeStr, showRound, status, device.deviceName, device.icon,
                    item.iconUrl, true, item.summary);
        }
        return messageItem;
    }

    @Override
    public List<SortableItem> parseMessages(h message)  throws JSONException
    {
        String from = message.x();
        org.jivesoftware.a.b.d delayInfo = (org.jivesoftware.a.b.d)message.c("delay", "urn:xmpp:delay");
        // Uses the delayed time when a delay element exists, otherwise the current time.
        Date date = (delayInfo != null) ? delayInfo.f() : new Date(System.currentTimeMillis());

        SortableItem item = new SortableItem();
        item.title = t.f(from);
        // Produces the same account-id form as the other handlers: local part plus "@" plus
        // XMPP_SERVICE_NAME, or getNexucId() when the local part is empty.
        item.summary = JidUtils.getLocalPart(from);
        if(item.summary == null || item.summary.length() == 0)
        {
            item.summary = this.getNexucId();
        }
        else
        {
            item.summary = item.summary + "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
        item.timestamp = date.getTime();
        item.kind = 0;
        item.count = -1;
        item.status = 1;
        item.label = MessageType.NeSubDevDel.toString();

        // Field mapping for this "ne:m-p" payload: sid is the sub-device id, type becomes code,
        // name is the device name and unit carries the acting user's id.
        SensorExtraIq status = (SensorExtraIq) message.c("e", "ne:m-p");
        String sid = status.getSid();
        String code = status.getType();
        String name = status.getName();
        String location = this.getDisplayName(status.getUnit());
        // 保存原始数据
        item.iconUrl = new JSONStringer().object().key("subDid").value(sid).key("name").value(name).key("userName")
                .value(location).key("code").value(code).endObject().toString();

        List<SortableItem> items = new ArrayList<SortableItem>();
        items.add(item);
        return items;
    }

    @Override
    public void onHandled(SortableItem sortableItem) {
        // Both notifications go to NexucService in this order, each with the account id and the
        // uid DeviceDataManager maps to it; nothing happens outside that service.
        if (context instanceof NexucService && sortableItem != null) {
            ((NexucService) context).notifySubDevDeleted(sortableItem.summary, DeviceDataManager.getInstance(context).getDeviceUid(sortableItem.summary));
            ((NexucService) context).notifySceneChanged(sortableItem.summary, DeviceDataManager.getInstance(context).getDeviceUid(sortableItem.summary));
        }
    }

    @Override
    public Notification2 toSummary(SortableItem sortableItem) {
        Notification2 item = new Notification2();
        item.id = sortableItem.title;
        item.uid = sortableItem.summary;
        // The conversation type is fixed at 0, as in the scene handlers.
        item.conversateType = 0;
        item.lastDate = sortableItem.timestamp;
        String message = "";
        JSONObject cJsonObj = null;

        try {
            String appddate = sortableItem.iconUrl;
            cJsonObj = new JSONObject(new JSONTokener(appddate));
            String name = cJsonObj.getString("name");
            String userName = cJsonObj.getString("userName");
            // Uses the same three-way template choice as buildCard, so the list text matches the
            // card.
            if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
                if (name != null && !"".equals(name) && !"null".equals(name)) {
                    message = String.format(context.getString(R.string.del_subdev_msg), userName, name);
                } else {
                    message = String.format(context.getString(R.string.del_subdev_msg_ed_noname), userName);
                }
            } else {
                message = String.format(context.getString(R.string.del_subdev_msg_ed), name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the raw iconUrl only when it was not JSON; a missing key leaves the empty
        // body.
        item.lastChatBody = cJsonObj == null ? sortableItem.iconUrl : message;
        return item;
    }
}
