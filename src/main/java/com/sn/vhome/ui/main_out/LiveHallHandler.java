/*
 * Applies events about the shared device on the handler's thread and drives the password dialog.
 * An error shows the text and returns to the form, a deletion shows the text and closes the
 * dialog, and a status change either reloads the page or starts the player.
 */
package com.sn.vhome.ui.main_out;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

class LiveHallHandler extends Handler {
	static final int LIVE_HALL_IPC_DELETED = 253;
	static final int LIVE_HALL_IPC_ERROR = 254;
	static final int LIVE_HALL_IPC_ONLINE_CHANGED = 255;
	final LiveHallFragment owner;

	LiveHallHandler(LiveHallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LIVE_HALL_IPC_ERROR: {
			// 提示错误, 恢复密码输入界面
			final String err = (String) msg.obj;
			owner.showToastText(err);
			owner.setLoading(false);
			break;
		}

		case LIVE_HALL_IPC_DELETED: {
			final String err = (String) msg.obj;
			// 弹出提示信息, 并关闭密码对话框

			owner.showToastText(err);
			owner.dismissLoading();
			break;
		}
		case LIVE_HALL_IPC_ONLINE_CHANGED: {
			if (msg.obj != null) {
				final boolean isOnline = (Boolean) msg.obj;
				// Offline shows a notice and reloads the page; online starts the player with the
				// stored ipcModel and password.
				if (!isOnline) {
					// 设备已关闭, 提示并刷新页面
					owner.showToast(R.string.ipc_closed);
					owner.reloadPage();
				} else {
					// 启动播放
					owner.launchSharePlayer(owner.ipcModel, owner.password);
				}
			}
			// The dialog is closed after every status message, even one whose payload is null.
			owner.dismissLoading();
			break;
		}
		}
	}
}
