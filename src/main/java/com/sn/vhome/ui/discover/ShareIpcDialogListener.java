/*
 * Handles the mobile-data prompt shown before shared camera playback. Both buttons first save the
 * "don't remind again" choice and dismiss the dialog. onCheckedChanged keeps that choice in the
 * player's dataTrafficNotify flag, as the inverse of the checkbox. The right button starts
 * playback using the Boolean passed with the click. The left button drops the play request and,
 * when that value is true, closes the share and resets the title bar toggle.
 */
package com.sn.vhome.ui.discover;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

/**分享Ipc弹窗点中监听回调*/
class ShareIpcDialogListener implements PromptListener {

	final ShareIpcPlayer player;

	ShareIpcDialogListener(ShareIpcPlayer player) {
		this.player = player;
	}
	
	@Override
	public void onRightClick(Dialog dialog, Object o) {
		// Only a false flag (box ticked) is stored, so leaving the box unticked never overwrites a
		// saved choice.
		if (!player.dataTrafficNotify) {
			// 记录下了不再提示的选项
			new ConditionStore(player.nexusService).setData3(player.dataTrafficNotify);
		}
		dialog.dismiss();

		boolean startPlay = false;
		// Any payload that is not a Boolean, null included, counts as false.
		if (o != null && o instanceof Boolean) {
			startPlay = (Boolean) o;
		}
		player.startPlayback(startPlay);
	}

	@Override
	public void onLeftClick(Dialog dialog, Object o) {
		if (!player.dataTrafficNotify) {
			// 记录下了不再提示的选项
			new ConditionStore(player.nexusService).setData3(player.dataTrafficNotify);
		}
		dialog.dismiss();

		player.playRequested = false;

		boolean startPlay = false;
		if (o != null && o instanceof Boolean) {
			startPlay = (Boolean) o;
		}

		if (startPlay) {
			player.nexusService.closeSharePlay(player.shareId, player.networkId, player.deviceId);
			player.setTitleBarChecked(false);// 重置摄像机状态
		}

	}

	@Override
	public void onCancel(Dialog dialog, Object o) {

	}

	@Override
	public void onCheckedChanged(Dialog d, boolean isChecked) {
		player.dataTrafficNotify = !isChecked;
	}

}
