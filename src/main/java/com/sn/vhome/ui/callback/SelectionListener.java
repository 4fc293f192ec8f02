package com.sn.vhome.ui.callback;

import com.sn.vhome.ui.mode.AppTheme;

/**
 * 选择的回调接口<br/>
 * 
 */
public interface SelectionListener {

	/**
	 * 选中回调
	 * 
	 * @param theme
	 *            选中的item
	 * @param isSelected 是否选择
	 */
	void onSelected(AppTheme theme, boolean isSelected);

}
