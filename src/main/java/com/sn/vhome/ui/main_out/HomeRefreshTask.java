package com.sn.vhome.ui.main_out;

import java.util.TimerTask;

/**
 * 主页定时刷新任务
 *
 */
class HomeRefreshTask extends TimerTask {
	
	/**
	 * 所有者
	 */
	final HomeFragment owner;

	/**
	 * 构造函数
	 *
	 * @param f HomeFragment
	 */
	HomeRefreshTask(HomeFragment f) {
		owner = f;
	}

	/**
	 * 启动任务
	 */
	@Override
	public void run() {
		// This runs on the timer thread, so it only posts a message and leaves the UI work to
		// the handler's thread.
		owner.uiHandler.sendEmptyMessage(HomeFragment.MESSAGE_SHOW_RECONNECT);
	}
}
