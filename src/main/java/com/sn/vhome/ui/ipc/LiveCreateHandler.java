/*
 * Handles the outcome of creating a live share for the create dialog. Message 254 closes the
 * progress dialog, turns the buttons back on and shows the error text. Message 255 chooses a share
 * target from whichever share layout is selected. If wxInstalled holds, and for the friends target
 * also friendSupported, the result intent carries that ShareType under ShareTypeKey. Otherwise a
 * toast is shown, and the dialog still ends with RESULT_OK but without share extras.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.ShareType;

class LiveCreateHandler extends Handler {
    final DialogLiveCreate createDialog;

    LiveCreateHandler(DialogLiveCreate dialog) {
        this.createDialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 254:
                this.createDialog.dismissProgressDialog();
                // Buttons are re-enabled only on failure; the success path closes the dialog
                // instead.
                this.createDialog.setButtonsEnabled(true);
                this.createDialog.showToastText((String)msg.obj);
                return;
            case 255:
                this.createDialog.dismissProgressDialog();
                // The shareToWxLayout check comes first, so it wins if both layouts are selected.
                if (this.createDialog.shareToWxLayout.isSelected()) {
                    if (this.createDialog.wxInstalled) {
                        Intent intent = new Intent();
                        intent.putExtra(ShareType.ShareTypeKey.toString(), ShareType.WeChat.toString());
                        this.createDialog.setResult(Activity.RESULT_OK, intent);
                        this.createDialog.finish();
                        return;
                    } else {
                        this.createDialog.showToast(R.string.share_wx_error_not_found);
                    }
                } else if (this.createDialog.shareToFriendLayout.isSelected()) {
                    if (this.createDialog.wxInstalled) {
                        if (this.createDialog.friendSupported) {
                            Intent intent = new Intent();
                            intent.putExtra(ShareType.ShareTypeKey.toString(), ShareType.WeChatFrieds.toString());
                            this.createDialog.setResult(Activity.RESULT_OK, intent);
                            this.createDialog.finish();
                            return;
                        } else {
                            this.createDialog.showToast(R.string.share_wx_error_low_version);
                        }
                    } else {
                        this.createDialog.showToast(R.string.share_wx_error_not_found);
                    }
                }
                // Reached when no share layout is selected or after one of the error toasts; the
                // caller gets RESULT_OK with no intent.
                this.createDialog.setResult(Activity.RESULT_OK);
                this.createDialog.finish();
                return;
        }
    }
}
