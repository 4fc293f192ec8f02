package com.sn.vhome.ui.gateway;

/**
 * 设备操作事件监听器
 *
 */
public interface ItemActionListener {

	/**
	 * 执行操作
	 */
	public void onItemAction(Object arg);
}
