package com.sn.vhome.ui;

/**
 * Player state
 * <br>播放器状态
 *
 */
public enum PlayerState {
	
	/**
	 * none
	 */
	none,
	/**
	 * playing
	 * <br>播放中
	 */
	playing,
	/**
	 * stopping
	 * <br>停止中
	 */
	stopping,
	/**
	 * loading
	 * <br>加载中
	 */
	loading;
}
