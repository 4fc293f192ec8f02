/*
 * Runs SwRename's results on the handler's thread. what 0 closes the progress dialog and then the
 * screen, and what 1 closes the progress dialog and shows the text in obj.
 */
package com.sn.vhome.ui.sw;

import android.os.Handler;
import android.os.Message;

class RenameHandler extends Handler {
	final SwRename parent;
	
	RenameHandler(SwRename swRename) {
		super();
		this.parent = swRename;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            parent.dismissProgressDialog();
            parent.finish();
            break;
        case 1:
            parent.dismissProgressDialog();
            parent.showToastText((String) msg.obj);
            break;
        default:
            break;
        }
    }

}
