/*
 * Shares one file through WeChat from the SubMessageBox share dialog, refusing when WeChat is
 * missing or the file is 10 MB or larger, then dismisses the dialog.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;

import java.io.File;

class ShareFileClickListener implements View.OnClickListener {

    final SubMessageBox box;
    File file;

    public ShareFileClickListener(SubMessageBox box, File file) {
        this.box = box;
        this.file = file;
    }


    @Override
    public void onClick(View v) {
        try {

            if (!WeChatShare.getInstance(box.app).isInstalled()) {
                box.showToast(R.string.share_wx_error_not_found);
            } else {
                // The limit is 10 * 1024 * 1024 = 10485760 bytes; a null file skips this test, the
                // share call then throws, and the catch handler runs before dismiss.
                if (file != null && file.length() >= 10 * 1024 * 1024) {
                    box.showToast(R.string.share_wx_error_file_too_big);
                } else {
                    WeChatShare.getInstance(box.app).shareFile(file.getPath(), file.getName(), "");
                }
            }
            box.shareDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
