/*
 * Handles a scene-added message. parseMessages reads the scene payload, drops internal mode ids by
 * returning null, and stores the scene id, scene name and acting user's display name as JSON in
 * iconUrl. buildCard and toSummary rebuild a sentence from that JSON and pick a template with or
 * without the user. When iconUrl is not valid JSON, both show the raw iconUrl text instead.
 * onHandled then tells the hosting NexucService that the scenes of the sending device changed.
 */
package com.sn.vhome.model.b.scene;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.iq.sensor.SensorStatusIq;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.model.ne500.Ne500Defines;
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

/**
 * handle scene add message, it may keep "ne:m-p" type info
 *
 */
public class SceneAddHandler extends BaseMessageHandler {

    @Override
    public MessageItem buildCard(SortableItem item) {
        // messageItem stays null unless the JSON branch or the raw-text fallback below builds a
        // card.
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
            // Besides null and empty, this check covers a userName stored as JSON null, which
            // org.json getString returns as the text "null". Example: userName "user1" and name
            // "Home" use add_scene_msg with both values; userName "null" uses add_scene_msg_ed
            // with only "Home".
            if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
                message = String.format(context.getString(R.string.add_scene_msg), userName, name);
            } else {
                message = String.format(context.getString(R.string.add_scene_msg_ed), name);
            }

            // The JSON path always passes true for the round flag, while the fallback below asks
            // SendThrottle.
            messageItem = new TextMessageItem(item.title, rank, timeStr, true, status, device.deviceName, device.icon, message, true, item.summary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 出现异常直接原文输出
        if (cJsonObj == null && item.iconUrl.length() > 0 && device != null) {
            // Reached only when iconUrl could not be parsed as JSON at all and a contact exists.
            // If the JSON parsed but lacked name or userName, cJsonObj is still set, this branch
            // is skipped and the method returns null.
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
        // Uses the delayed time when present, otherwise the current time.
        Date date = (delayInfo != null) ? delayInfo.f() : new Date(System.currentTimeMillis());

        SortableItem item = new SortableItem();
        item.title = t.f(from);
        // The summary gets the same local part plus "@" plus XMPP_SERVICE_NAME form as in the
        // other handlers, or getNexucId() when the local part is empty.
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
        item.label = MessageType.SceneAdd.toString();

        List<SortableItem> items = null;

        // Field mapping for the "ne:m-p" payload: address carries the scene id, zone the scene
        // name and location the acting user's id.
        SensorStatusIq status = (SensorStatusIq) message.c("e", "ne:m-p");
        String sid = status.getAddress();

        // 判断是不是模式
        if (Ne500Defines.InternalModeId.isValue(sid)) {
            // Returns null rather than an empty list for ids that Ne500Defines.InternalModeId
            // recognises, so callers must accept a null list.
            return null;
        }

        String name = status.getZone();
        // The display name stored here becomes userName, which decides which template buildCard
        // and toSummary use.
        String location = this.getDisplayName(status.getLocation());
        // 保存原始数据
        item.iconUrl = new JSONStringer().object().key("sid").value(sid).key("name").value(name).key("userName")
                .value(location).endObject().toString();

        items = new ArrayList<SortableItem>();
        items.add(item);
        return items;
    }

    @Override
    public void onHandled(SortableItem sortableItem) {
        // Acts only when the context is the NexucService; it passes the account id and the uid
        // that DeviceDataManager maps to it.
        if (context instanceof NexucService && sortableItem != null) {
            ((NexucService) context).notifySceneChanged(sortableItem.summary, DeviceDataManager.getInstance(context).getDeviceUid(sortableItem.summary));
        }
    }

    @Override
    public Notification2 toSummary(SortableItem sortableItem) {
        Notification2 item = new Notification2();
        item.id = sortableItem.title;
        item.uid = sortableItem.summary;
        // The conversation type is fixed at 0 here, rather than copied from the item's status as
        // the storage handlers do.
        item.conversateType = 0;
        item.lastDate = sortableItem.timestamp;
        String message = "";
        JSONObject cJsonObj = null;

        try {
            String appddate = sortableItem.iconUrl;
            cJsonObj = new JSONObject(new JSONTokener(appddate));
            String name = cJsonObj.getString("name");
            String userName = cJsonObj.getString("userName");
            if (userName != null && !"".equals(userName) && !"null".equals(userName)) {
                message = String.format(context.getString(R.string.add_scene_msg), userName, name);
            } else {
                message = String.format(context.getString(R.string.add_scene_msg_ed), name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Raw iconUrl is used only when it was not JSON; if it parsed but a key was missing, the
        // body stays the empty string.
        item.lastChatBody = cJsonObj == null ? sortableItem.iconUrl : message;
        return item;
    }
}
