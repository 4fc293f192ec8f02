package com.sn.vhome.ui.filepicker;

import java.util.List;

/**
 * Called from ItemCheckListener.
 */
public interface SelectionListener {
	/**
	 * 通知选择的项目已达到上限
	 * @param maxCount 上限数量
	 */
	void onSelectionLimitReached(int maxCount);
	/**
	 * 通知文件选择发生变化
	 * @param newSelection 新的选择项目列表
	 */
	void onSelectionChanged(List<b.a.a.n> newSelection);
}
