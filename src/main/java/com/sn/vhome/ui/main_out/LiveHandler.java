/*
 * Runs LiveFragment's reactions to hub events on the handler's thread. 255 and 254 reload devices,
 * 248 reloads channels and 249 redraws the cover. 253 and 252 end a device load, 247 and 246 end a
 * channel load, and 250 and 251 set the header name and avatar.
 */
package com.sn.vhome.ui.main_out;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 主界面消息句柄
 *
 */
class LiveHandler extends Handler {
	
	/**
	 * 所有者
	 */
	final LiveFragment owner;
	
	/**
	 * 构造函数
	 *
	 * @param f LiveFragment
	 */
	LiveHandler(LiveFragment f) {
		owner = f;
	}

	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 249:
			owner.refreshCover();
			break;
		case 254:
		case 255:
			owner.loadDevices();
			break;
		case 248:
			owner.loadChannels();
			break;
		case 253:
			owner.devicesLoading = false;
			// The flag is cleared either way so the next load can start. The spinner is turned off
			// only if the tab whose load ended is the one showing.
			if (owner.viewPager.getCurrentItem() == 0) {
				owner.titleBar17.setLoadingState(false);
			}
			break;
		case 247:
			owner.channelsLoading = false;
			if (owner.viewPager.getCurrentItem() == 1) {
				owner.titleBar17.setLoadingState(false);
			}
			break;
		case 252:
			owner.devicesLoading = false;
			if (owner.viewPager.getCurrentItem() == 0) {
				owner.titleBar17.setLoadingState(false);
			}
			break;
		case 246:
			owner.channelsLoading = false;
			if (owner.viewPager.getCurrentItem() == 1) {
				owner.titleBar17.setLoadingState(false);
			}
			break;
		case 250:
			if (msg.obj != null) {
				String name = (String) msg.obj;
				if (owner.device != null) {
					owner.device.deviceName = name;
				}
				owner.topName.setText(name);
			}
			break;
		case 251:
			if (msg.obj != null) {
				Bitmap bmp = (Bitmap) msg.obj;
				if (owner.device != null) {
					owner.device.icon = bmp;
				}
				owner.topAvatar.setImageBitmap(bmp);
			}
			break;
		}
	}
}
