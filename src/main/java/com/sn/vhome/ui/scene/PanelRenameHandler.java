/*
 * Handles result messages for PanelRenameActivity. One code closes the progress dialog and, when
 * obj is a DeviceItem, shows a success toast and closes the screen. The other closes the progress
 * dialog and shows obj as toast text.
 */
package com.sn.vhome.ui.scene;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceItem;

/**
 * 面板命名的handler，命名成功返回控制面板界面
 */

class PanelRenameHandler extends Handler {
		
	final PanelRenameActivity activity;
	
	PanelRenameHandler(PanelRenameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch( msg.what ) {
			case 65281:
				// callback on renaming
				activity.dismissProgressDialog();
				// A reply whose obj is not a DeviceItem only closes the progress dialog, leaving
				// the rename screen open.
				if( msg.obj != null && msg.obj instanceof DeviceItem ) {
					activity.showToast(R.string.modify_success);
					// 设置成功后销毁命名界面
					activity.finish();
				}
				break;
			case 65282:
				activity.dismissProgressDialog();
				if (msg.obj != null) {
					// String.valueOf shows any obj through its toString, not only strings.
					activity.showToastText(String.valueOf(msg.obj));
				}
				break;
			default:
				break;
		}
	}
}
