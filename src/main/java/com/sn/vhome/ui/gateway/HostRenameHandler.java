/*
 * Receives rename outcomes on the handler's thread and settles the rename activity. It works with
 * HostRenameConfirmListener, which sets originalNick and opens the progress dialog this handler
 * dismisses.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * what 0 returns the saved nick and type with RESULT_OK and finishes; what 1 shows msg.obj as
 * the error text.
 */
class HostRenameHandler extends Handler {
    final HostRename activity;

    HostRenameHandler(HostRename activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.dismissProgressDialog();
                // The launch intent is reused as the result, so any extras the caller sent come
                // back along with the nick and type.
                Intent resultData = this.activity.getIntent();
                resultData.putExtra("vhome.data.device.nick", this.activity.originalNick);
                resultData.putExtra("vhome.data.device.type", this.activity.currentType);
                this.activity.setResult(Activity.RESULT_OK, resultData);
                this.activity.finish();
                break;
            case 1:
                this.activity.dismissProgressDialog();
                // msg.obj must be a String or the cast throws ClassCastException; other what
                // values are ignored.
                this.activity.showToastText((String) msg.obj);
                break;
        }
    }
}
