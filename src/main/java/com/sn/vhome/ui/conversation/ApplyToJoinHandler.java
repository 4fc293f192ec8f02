/*
 * Handles messages for the ApplyToJoin screen on the thread this handler was created on. An invite
 * result closes the progress dialog, shows a success dialog and queues message 2 after 1500 ms,
 * and message 2 finishes the activity. An invite notice closes the progress dialog and shows a
 * failure dialog with the string carried in obj.
 */
package com.sn.vhome.ui.conversation;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

/**
 * MSG_INVITE_RESULT means success, MSG_INVITE_NOTICE means failure with the text in obj, and 2
 * closes the screen.
 */
class ApplyToJoinHandler extends Handler {
    final ApplyToJoin applyToJoin;

    ApplyToJoinHandler(ApplyToJoin activity) {
        super();
        applyToJoin = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case ApplyToJoin.MSG_INVITE_RESULT:
            applyToJoin.dismissProgressDialog();
            // A Boolean true in obj picks the admin-added text; anything else, including null or a
            // non-Boolean, picks the generic submit text, and both are shown as a success.
            if (msg.obj != null && msg.obj instanceof Boolean && (Boolean) msg.obj) {
                applyToJoin.showResultDialog(true, applyToJoin.getString(R.string.add_livecam_admin_success));
            } else {
                applyToJoin.showResultDialog(true, applyToJoin.getString(R.string.submit_success));
            }
            // Queues what=2 on the activity's handler field after 1500 ms, so the result dialog
            // stays up for 1.5 s; in this handler, 2 finishes the activity.
            applyToJoin.handler.sendEmptyMessageDelayed(2, 1500);
            break;
        case ApplyToJoin.MSG_INVITE_NOTICE:
            applyToJoin.dismissProgressDialog();
            // obj is cast straight to String, so a notice message must carry a String or null.
            applyToJoin.showResultDialog(false, (String) msg.obj);
            break;
        case 2:
            applyToJoin.finish();
            break;
        default:
            break;
        }
    }
}
