/*
 * Handles phone bind and unbind notices. parseMessages turns a message with an ne:bind extension
 * into one SortableItem whose iconUrl holds a small JSON object with nid, actorNick, phone and
 * bind. buildCard and toSummary parse that JSON back and pick the bind or unbind text, with the
 * phone passed through TextHelper.maskText; onHandled reacts only to unbinds. The JSON in iconUrl
 * is the only state these methods share, so its keys must match between writer and readers.
 */
package com.sn.vhome.model.message;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.Notification2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.ui.conversation.SendThrottle;
import com.sn.vhome.utils.DateTimeUtil;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.message.MessageItem;
import com.sn.vhome.widgets.message.TextMessageItem;
import com.sn.vhome.xmpp.extension.PhoneEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.a.b.d;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class BindPhoneNotice extends BaseMessageHandler {

    private static final String TAG = BindPhoneNotice.class.getCanonicalName();

    @Override
    public MessageItem buildCard(SortableItem menu) {
        // Stays null when anything below throws, so callers get null instead of a card.
        MessageItem item = null;
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            String timestamp = DateTimeUtil.formatDateWithTime(menu.timestamp);
            final Device2 bindObj = getContact(menu.summary);
            int sendingStatus = menu.status;
            int count = menu.rank;
            String text = null;
            String actorNick = "";
            if(obj.has("actorNick"))  {
                actorNick = obj.getString("actorNick");
            }
            String phone = obj.getString("phone");
            int bind = obj.getInt("bind");
            // bind 1 selects the bind text and 0 the unbind text; any other value leaves text
            // null.
            if(bind == 1) {
                text = String.format(context.getString(R.string.bind_phone),
                        actorNick, TextHelper.maskText(phone, 4));
            } else if(bind == 0){
                text = String.format(context.getString(R.string.unbind_phone),
                        actorNick, TextHelper.maskText(phone, 4));
            }
            // needSend comes from SendThrottle, keyed by the item title and its timestamp.
            boolean needSend = SendThrottle.shouldSend(menu.title, menu.timestamp);
            String action = menu.title;
            item = new TextMessageItem(action, count, timestamp, needSend, sendingStatus,
                    bindObj.deviceName, bindObj.icon, text, true, menu.summary);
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
        // Uses the stamp of a urn:xmpp:delay element when present, else the current time.
        d delay = (d) msg.c("delay", "urn:xmpp:delay");
        Date stamp = delay!=null ? delay.f() : new Date(System.currentTimeMillis());
        PhoneEntry packetExt = (PhoneEntry) msg.c("e", "ne:bind");
        String nid = packetExt.getNid();
        String phone = packetExt.getPhone();
        int bind = packetExt.getBind();
        SortableItem menu = new SortableItem();
        menu.title = jid;
        menu.summary = jid;
        menu.timestamp = stamp.getTime();
        menu.kind = 0;
        menu.count = -1;
        menu.status = 1;
        menu.label = MessageType.BindPhone.toString();
        // The actor jid is nid, "@" and the XMPP_SERVICE_NAME preference; with that preference
        // unset it ends in a bare "@".
        String actorNick = getDisplayName(nid + "@" + PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_SERVICE_NAME", ""));
        LogUtils.debug(TAG, "bind phone jid : " + nid + "@" + PreferenceUtils.getPreferences("nexuc_preferences").getString("XMPP_SERVICE_NAME", ""));
        String json;
        // buildCard, toSummary and onHandled read these keys back, so renaming one here means
        // changing those readers too.
        json = new JSONStringer().object()
                .key("nid").value(nid)
                .key("actorNick").value(actorNick)
                .key("phone").value(phone)
                .key("bind").value(bind)
                .endObject().toString();
        menu.iconUrl = json;
        List<SortableItem> menus = new ArrayList<SortableItem>();
        menus.add(menu);
        return menus;
    }

    @Override
    public void onHandled(SortableItem menu) {
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            int bind = obj.getInt("bind");
            // Only an unbind sends the removal notice; bind 1 and unreadable JSON do nothing.
            if(bind == 0){
                DeviceEventHub.getInstance().notifyItemRemoved("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Notification2 toSummary(SortableItem menu) {
        Notification2 summary = new Notification2();
        String json = menu.iconUrl;
        try {
            JSONObject obj = new JSONObject(new JSONTokener(json));
            // These fields are set only after the JSON parses, so a malformed iconUrl yields a
            // summary with them unset.
            summary.id = menu.title;
            summary.uid = menu.summary;
            summary.conversateType = 0;
            summary.lastDate = menu.timestamp;
            String actorNick = null;
            // Without actorNick this stays null here, whereas buildCard defaults to an empty
            // string.
            if(obj.has("actorNick"))  {
                actorNick = obj.getString("actorNick");
            }
            String phone = obj.getString("phone");
            int bind = obj.getInt("bind");
            String text = null;
            if(bind == 1) {
                text = String.format(context.getString(R.string.bind_phone),
                        actorNick, TextHelper.maskText(phone, 4));
            } else if(bind == 0){
                text = String.format(context.getString(R.string.unbind_phone),
                        actorNick, TextHelper.maskText(phone, 4));
            }
            summary.lastChatBody = text;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summary;
    }
}
