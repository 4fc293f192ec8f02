/*
 * Handles a pick in the share-conversation list: it closes the given dialog, builds a group-chat
 * text message announcing the share for the chosen contact and sends it through the activity's
 * service. The position indexes straight into the conversations list, whose order matches the
 * names built by ShareUtils.showShareConversationDialog. If building the message throws a
 * JSONException, the snap-failure error is shown instead.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.UiEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class ShareConversationClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;
    private NexucService service;
    private Dialog dialog;
    private List<Device2> conversations;
    private String shareTitle;
    private String nickname;

    public ShareConversationClickListener(Dialog dialog, Activity activity, List<Device2> conversations, String shareTitle, String nickname) {
        this.dialog = dialog;
        this.activity = activity;
        this.conversations = conversations;
        this.shareTitle = shareTitle;
        this.nickname = nickname;
        // Null when the activity is neither base activity type; a click then builds the message
        // but sends nothing.
        this.service = ShareUtils.getService(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        if (dialog != null) {
            dialog.dismiss();
        }

        Device2 device = conversations.get(pos);
        try {
            // nickname + "" turns a null nickname into the text "null" before formatting.
            String text = String.format(activity.getResources().getString(R.string.share_live_text), nickname + "", shareTitle);
            String ownJid = JidUtils.getOwnJid(activity);
            // The recipient is the chosen contact's nid turned into a JID and the sender is the
            // user's own JID; no files are attached.
            SortableItem item = ChatMessageManager.getInstance(activity).buildTextMessageWithFiles(JidUtils.toVhomeJid(device.nid), null, ownJid, text,
                    MessageType.Groupchat.toString(), null, new ArrayList());

            if (service != null) {
                // The send result code picks the follow-up: when isOfflineCode accepts it the item
                // is announced through UiEventDispatcher, otherwise the toast uses
                // R.string.errcode_success.
                if (DeviceCapabilityUtils.isOfflineCode(service.sendShareMessage(item, text))) {
                    UiEventDispatcher.getInstance().notifyMessageAdded(null, item);
                } else {
                    ShareUtils.showErrorCode(activity, R.string.errcode_success);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShareUtils.showErrorCode(activity, R.string.errcode_snap_failure);
        }

    }
}
