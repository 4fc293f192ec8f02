/*
 * Sends FileListAdapter's current shareFile to WeChat when the share button is pressed. A toast
 * shows instead if WeChat is not installed or the file reaches 10485760 bytes, and the dialog is
 * dismissed afterwards.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.utils.ToastUtil;

class ShareWxClickListener implements View.OnClickListener {

    final FileListAdapter owner;

    ShareWxClickListener(FileListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {

            if (!WeChatShare.getInstance(owner.context).isInstalled()) {
                ToastUtil.showContextToastRes(null, owner.context, R.string.share_wx_error_not_found);

            } else {
                if (owner.shareFile != null && owner.shareFile.length() >= 10 * 1024 * 1024) {
                    ToastUtil.showContextToastRes(null, owner.context, R.string.share_wx_error_file_too_big);

                } else {
                    WeChatShare.getInstance(owner.context).shareFile(owner.shareFile.getPath(), owner.shareFile.getName(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissal sits outside the try, so the dialog closes even when the share attempt throws.
        owner.shareDialog.dismiss();
    }
}
