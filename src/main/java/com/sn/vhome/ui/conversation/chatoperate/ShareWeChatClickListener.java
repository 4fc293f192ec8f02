/*
 * Shares a file through WeChat from the message box's share dialog, after checking that WeChat is
 * installed and that the file is below the size limit.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.chat.WeChatShare;
import com.sn.vhome.utils.ToastUtil;

import java.io.File;

class ShareWeChatClickListener implements View.OnClickListener {
	final MessageBox owner;
	File file;
	
	public ShareWeChatClickListener(MessageBox owner, File file) {
		super();
		this.owner=owner;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        try {
        	if(!WeChatShare.getInstance(owner.app).isWxAppInstalled()){
        		owner.showToast(R.string.share_wx_error_not_found);
        	}else{
        		// 10485760 bytes is 10 MiB, so a file of exactly that size is already refused.
        		if (file != null && file.length() >= 10485760L)
	                ToastUtil.showContextToastRes(null,owner.app, R.string.share_wx_error_file_too_big);
	            else WeChatShare.getInstance(owner.app).shareFile(file.getPath(), file.getName(), "");
        	}
   
        	// Reached on every path that throws nothing, so the dialog closes after an error toast
        	// as well as after sharing; an exception skips this step.
        	owner.shareDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
