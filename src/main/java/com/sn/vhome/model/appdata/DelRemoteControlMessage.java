/*
 * Turns an incoming XMPP operation message about deleting an infrared remote control into a stored
 * item labelled AppDataDel, and from it builds a chat card, a conversation summary and follow-up
 * updates. parseMessages stores sid, class, sender display name and abs as a JSON string in
 * SortableItem.iconUrl; buildCard, toSummary and onHandled each parse it back, so those keys tie
 * the methods together. Text and updates happen only for the class whose value equals
 * RemoteType.defaulted's label. Unlike the add and modify handlers, handling a deletion also tells
 * registered listeners which sid was removed.
 */
package com.sn.vhome.model.appdata;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.RemoteType;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.message.BaseMessageHandler;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.xmpp.ext.operation.OperationExtension;
import com.sn.vhome.ui.conversation.SendThrottle;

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

public class DelRemoteControlMessage extends BaseMessageHandler {

    /**
     * 解析红外遥控器名称
     * 
     * @param abs
     *            虚拟抽象
     * @return 名称
     */
    private String parseAbsName(String abs) {
        // Reads the "name" member of abs, itself a JSON object in text form; null input, bad JSON
        // or a missing "name" return null, with parse errors only printed.
        String absName = null;
        if (abs != null) {
            JSONObject record;
            try {
                record = new JSONObject(abs);
                if (record.has("name")) {
                    absName = record.getString("name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return absName;
    }

    @Override
    public MessageItem buildCard(SortableItem item) {
        int status = item.status;
        int type = item.rank;
        String time = DateTimeUtil.formatDateWithTime(item.timestamp);
        // summary holds the source id built in parseMessages and selects the contact whose name
        // and icon the card shows.
        Device2 device = getContact(item.summary);
        String userName = null;
        String text = item.iconUrl;
        String templateMsg = ""; // 描述模板
        JSONObject record = null;
        TextMessageItem card = null;
        try {
            // record stays null only if this parse fails; a failure in any later step leaves
            // record set and card null, so null is returned.
            record = new JSONObject(new JSONTokener(text));
            userName = record.getString("userName");
            String deviceClass = record.getString("class");

            if (deviceClass != null && deviceClass.equals(RemoteType.defaulted.getLabel())) {

                String absName = parseAbsName(record.getString("abs"));

                // Empty, missing or literal "null" user names use the _ed template with just the
                // remote name; otherwise user name then remote name fill the template.
                if (userName == null || "".equals(userName) || "null".equals(userName)) {
                    templateMsg = String.format(context.getString(R.string.del_remote_control_msg_ed), absName);
                } else {
                    templateMsg = String.format(context.getString(R.string.del_remote_control_msg), userName, absName);
                }

            }

            card = new TextMessageItem(item.title, type, time, true, status, device.deviceName, device.icon,
                    templateMsg, true, item.summary);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Fallback for non-JSON text from a known contact: the raw text is shown and
        // SendThrottle.shouldSend, keyed by item id and time, decides whether the card is enabled.
        if (record == null && device != null && text.length() > 0) {
            boolean enabled = SendThrottle.shouldSend(item.title, item.timestamp);
            card = new TextMessageItem(item.title, type, time, enabled, status, device.deviceName, device.icon, text,
                    true, item.summary);
        }

        return card;
    }

    @Override
    public List<SortableItem> parseMessages(h message) throws JSONException {

        String from = message.x();
        // 获取转发消息的原始应答时间
        d delay = (d) message.c("delay", "urn:xmpp:delay");
        Date stamp = null;
        // Uses the time carried by the delay extension when present, else the current time.
        if (delay != null) {
            stamp = delay.f();
        } else {
            stamp = new Date(System.currentTimeMillis());
        }
        SortableItem sortable = new SortableItem();
        sortable.title = t.f(from); // 消息ID
        sortable.summary = JidUtils.getLocalPart(from); // 消息来源ID
        // A null or empty local part falls back to the nexuc id; otherwise the XMPP_SERVICE_NAME
        // preference is appended, e.g. abc and srv give abc@srv, or abc@ when the preference is
        // unset.
        if (sortable.summary == null || sortable.summary.length() == 0) {
            sortable.summary = this.getNexucId(); // 来源为空时使用nexucId
        } else {
            sortable.summary += "@" + preferences.getString("XMPP_SERVICE_NAME", "");
        }
        sortable.timestamp = stamp.getTime(); // 生成时间
        sortable.kind = 0; // 消息类型
        sortable.count = -1;
        sortable.status = 1;
        sortable.label = MessageType.AppDataDel.toString();

        // The operation extension under e and ne:m-op supplies sid, abs, user and class;
        // getDisplayName turns the user into the name stored as userName.
        OperationExtension extension = (OperationExtension) message.c("e", "ne:m-op");
        String sid = extension.getSid();
        String abs = extension.getAbs();
        String fromDisplayName = getDisplayName(extension.getUser());
        String deviceClass = extension.getClassName();

        // 内容JSON格式: sid, class, userName, abs
        sortable.iconUrl = new JSONStringer().object().key("sid").value(sid).key("class").value(deviceClass)
                .key("userName").value(fromDisplayName).key("abs").value(abs).endObject().toString();
        List<SortableItem> sortableList = new ArrayList<SortableItem>();
        sortableList.add(sortable);
        return sortableList;
    }

    @Override
    public void onHandled(SortableItem item) {
        if (item != null) {
            String text = item.iconUrl;
            JSONObject record;
            try {
                record = new JSONObject(new JSONTokener(text));
                String deviceClass = record.getString("class");

                // 更新手机上的虚拟抽象
                if (deviceClass.equals(RemoteType.defaulted.getLabel())) {

                    // Refresh and notification both require the context to be NexucService; in
                    // other contexts a matching item changes nothing.
                    if (context instanceof NexucService) {

                        ((NexucService) context).refreshRemoteControls(item.summary,
                                DeviceDataManager.getInstance(context).getDeviceUid(item.summary));
                        // After the refresh, the sid from the stored JSON goes to both the
                        // history-text and profile-event listeners, each with the source id, its
                        // device uid and null as the third argument.
                        String sid = record.getString("sid");
                        if (sid != null) {
                            ListenerRegistry.getInstance().notifyHistoryText(item.summary,
                                    DeviceDataManager.getInstance(context).getDeviceUid(item.summary), null, sid);
                            ListenerRegistry.getInstance().notifyProfileEvent(item.summary,
                                    DeviceDataManager.getInstance(context).getDeviceUid(item.summary), null, sid);
                        }
                    }

                }

            } catch (Exception ex) {
                // Any failure, including text that is not JSON, is printed and the remaining steps
                // are skipped.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Notification2 toSummary(SortableItem item) {
        Notification2 summary = new Notification2();
        summary.id = item.title;
        summary.uid = item.summary;
        summary.conversateType = 0;
        summary.lastDate = item.timestamp;
        String userName = null;
        String text = item.iconUrl;
        String templateMsg = null; // 描述模板
        JSONObject record = null;
        try {
            record = new JSONObject(new JSONTokener(text));
            userName = record.getString("userName");
            String deviceClass = record.getString("class");

            if (deviceClass != null && deviceClass.equals(RemoteType.defaulted.getLabel())) {

                String absName = parseAbsName(record.getString("abs"));

                if (userName == null || "".equals(userName) || "null".equals(userName)) {
                    templateMsg = String.format(context.getString(R.string.del_remote_control_msg_ed), absName);
                } else {
                    templateMsg = String.format(context.getString(R.string.del_remote_control_msg), userName, absName);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Raw text stands in when parsing failed; otherwise the delete template is used, null if
        // the class did not match.
        summary.lastChatBody = (record == null) ? item.iconUrl : templateMsg;
        return summary;
    }

}
