package com.sn.vhome.ui.ipc;

/**
 * 页面状态
 *
 */
public enum ShareViewMode {
	/**
	 * 编辑分享
	 */
	edit,
	/**
	 * 创建分享
	 */
	comment,
	/**
	 * 刷新
	 */
	refresh;
}
