/*
 * Static helpers for sharing: thin wrappers that hand a title, text, URL and content or bitmap to
 * the ShareHelper and WeChatShare singletons, a classifier for ShareType values, and a picker
 * dialog that lists the user's contacts and sends a share message to the chosen one. getService
 * and showErrorCode let ShareConversationClickListener reach the service and the toast of either
 * base activity type without knowing which one it holds.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.sn.vhome.R;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.chat.ShareHelper;
import com.sn.vhome.model.chat.ShareTarget;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.ui.base.BaseActivity;
import com.sn.vhome.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static void doNothing() {

    }

    public static void shareTextToWeChat(Activity activity, String title, String summary, String url, String content) {
        ShareHelper.getInstance(activity).shareToFriend(activity, title, summary, url, content);
    }

    public static void shareTextToWeChatFriends(Activity activity, String title, String summary, String url, String content) {
        // Takes the same arguments as shareTextToWeChat but goes through shareToZoneWithImage
        // instead of shareToFriend.
        ShareHelper.getInstance(activity).shareToZoneWithImage(activity, title, summary, url, content);
    }

    public static void shareToFriend(Context context, String title, String content, String url, Bitmap bitmap) {
        WeChatShare.getInstance(context).share(url, bitmap, content, title, ShareTarget.Friend);
    }

    public static void shareToFriendCircle(Context context, String title, String content, String url, Bitmap bitmap) {
        WeChatShare.getInstance(context).share(url, bitmap, content, title, ShareTarget.FriendCircle);
    }

    public static boolean isWeChatShareType(ShareType shareType) {
        // WeChat, WeChatFrieds and Group give true; every other ShareType, ShareTypeKey included,
        // gives false.
        switch (shareType) {
            case WeChat:
            case WeChatFrieds:
            case Group:
                return true;
            default:
                return false;
        }
    }

    public static void showShareConversationDialog(Dialog dialog, Activity activity, String nickname, String shareTitle, final Bitmap bitmap) {
        if (activity != null) {
            List<String> names = new ArrayList<>();
            List<Device2> conversations = new RosterStore(activity).getTypedContacts();

            // With a null or empty contact list nothing is shown.
            if (conversations != null && conversations.size() != 0) {
                for (Device2 conversation : conversations) {
                    names.add(conversation.deviceName);
                }

                // The listener receives the dialog the caller passed in, captured before this
                // assignment replaces the local variable with the new list dialog; the caller's
                // own reference does not change.
                dialog = DialogUtil.createStringListDialog(activity, activity.getString(R.string.share_conversation), names,
                        new ShareConversationClickListener(dialog, activity, conversations, shareTitle, nickname));
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    static NexucService getService(Activity activity) {
        NexucService service = null;
        if (activity instanceof BaseActivity) {
            // Any other activity type yields null.
            service = ((BaseActivity) activity).nexusService;
        } else if (activity instanceof BaseActivity2) {
            service = ((BaseActivity2) activity).service;
        }
        return service;
    }

    static void showErrorCode(Activity activity, int errorCode) {
        // For any other activity type nothing is shown.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(errorCode);
        } else if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).showToast(errorCode);
        }
    }

}
