/*
 * Applies a tapped theme: setSelectedPosition moves the check mark, and AppTheme.save runs only
 * when the selection changed, so tapping the current theme does nothing.
 */
package com.sn.vhome.ui.settings.theme;

import android.view.View;

import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.ui.mode.AppTheme;

class ThemeSelectListener implements ItemClickListener {
	final UIThemeConf activity;

	ThemeSelectListener(UIThemeConf activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position, Object content) {
		AppTheme theme = (AppTheme) content;
		if (activity.themeAdapter.setSelectedPosition(theme.getIndex())) {
			// 保存
			AppTheme.save(theme);
		}
	}
}
