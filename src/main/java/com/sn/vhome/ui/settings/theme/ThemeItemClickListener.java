/*
 * Forwards a grid cell tap to the adapter's itemClickListener with the position and theme captured
 * when the cell was bound. It does nothing while no listener is set.
 */
package com.sn.vhome.ui.settings.theme;

import android.view.View;

import com.sn.vhome.ui.mode.AppTheme;

class ThemeItemClickListener implements View.OnClickListener {
	final ThemeGridAdapter adapter;
	final int position;
	final AppTheme item;

	ThemeItemClickListener(ThemeGridAdapter adapter, int position,
			AppTheme item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onItemClick(v, position, item);
	}
}
