/*
 * Handles the result messages of an avatar change on the manager's screen. Each of the three known
 * codes dismisses the progress dialog first. Code 246 then closes the screen with finish, 247
 * shows a failure toast and stays, and 248 only dismisses. Any other code is ignored.
 */
package com.sn.vhome.ui.gateway;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

/**
 * 用于设置网关头像
 *
 */
class AvatarHandler extends Handler{ 
	
	/**
	 * The owner whose dialog, toast and finish methods every handled code calls.
	 */
	final AvatarManager manager;
	
	AvatarHandler(AvatarManager manager) {
		this.manager = manager;
	}
	
    @Override 
    public void handleMessage(Message msg) { 
            switch (msg.what) { 
                    case 246: 
                    	manager.dismissProgressDialog();
                        Bitmap scaledBitmap = (Bitmap) msg.obj; 
                        manager.finish();
                        break; 
                    case 247:
                    	manager.dismissProgressDialog();
                    	manager.showToast(R.string.set_avatar_failure);
                    	break;
                    case 248: 
                    	manager.dismissProgressDialog();
                        break; 
                    default: 
                            break; 
            } 
    }
}
