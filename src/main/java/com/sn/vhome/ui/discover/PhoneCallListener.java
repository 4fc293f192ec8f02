/*
 * Logs phone call state changes while a shared camera stream plays. Idle and off-hook are only
 * logged; an incoming ring also asks the player's service to pause the share, so the call
 * interrupts playback.
 */
package com.sn.vhome.ui.discover;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sn.vhome.utils.LogUtils;

class PhoneCallListener extends PhoneStateListener {

	final ShareIpcPlayer player;

	PhoneCallListener(ShareIpcPlayer player) {
		this.player = player;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// 无任何状态时
			LogUtils.debug(ShareIpcPlayer.TAG, "share-ipc Phone State change : CALL_STATE_IDLE");
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 接起电话时
			LogUtils.debug(ShareIpcPlayer.TAG, "share-ipc Phone State change : CALL_STATE_OFFHOOK");
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// 电话进来时
			LogUtils.debug(ShareIpcPlayer.TAG, "share-ipc Phone State change : CALL_STATE_RINGING");
			// The service may not be set yet, and then the pause is skipped. The share is named by
			// the player's share, network and device ids.
			if (player.nexusService != null) {
				// 电话进来时,需要发送暂停命令,真正中断播放
				player.nexusService.pauseSharePlay(player.shareId, player.networkId, player.deviceId);
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
