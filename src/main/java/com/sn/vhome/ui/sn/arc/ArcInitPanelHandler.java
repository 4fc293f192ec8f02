/*
 * Applies results posted to the panel's handler on its thread. Codes 4088 and 4090 close the
 * progress dialog and toast the message string. Code 254 calls refreshState. Code 4087 sets the
 * device name and title tag, but only when a name is present. Codes 4091 and 4089 toast success
 * and close the panel.
 */
package com.sn.vhome.ui.sn.arc;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class ArcInitPanelHandler extends Handler {

	final ArcInitPanel panel;

	ArcInitPanelHandler(ArcInitPanel activity){
		panel = activity;
	}
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
		case 4088:
			panel.dismissProgressDialog();
			panel.showToastText((String)msg.obj);
			break;
		case 4090:
			panel.dismissProgressDialog();
			panel.showToastText((String)msg.obj);
			break;
		case 254:
			panel.refreshState();
			break;
		case 4087:
			if(null != msg.obj){
				panel.deviceName = (String)msg.obj;
				panel.getTitleBar().setTitleTag(panel.deviceName);
			}
			break;
		// 4085 and 4084 both set sendIdle again, so ControlButtonClickListener accepts the next
		// key whichever way the previous command ended.
		case 4085:
			panel.sendIdle = true;
			break;
		case 4084:
			panel.sendIdle = true;			
			break;
		case 4091:
			panel.dismissProgressDialog();
			panel.showToast(R.string.add_success);
			panel.finish();					
			break;
		case 4089:
        	// Mark the panel as exiting before it finishes, so later code can tell it is being
        	// closed after a delete.
        	panel.exiting = true;
			panel.dismissProgressDialog();
			panel.showToast(R.string.delete_success);
			panel.finish();					
			break;
		default:
			break;
		}
    }
}
