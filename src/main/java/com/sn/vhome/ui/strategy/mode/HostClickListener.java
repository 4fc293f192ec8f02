/*
 * Handles a row click: only while its adapter is in edit mode, it toggles the bound entry's MAC in
 * the adapter's selection.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.model.AccessEntry;

class HostClickListener implements View.OnClickListener {
	final HomeHostAdapter adapter;
	final AccessEntry item;

	HostClickListener(HomeHostAdapter adapter, AccessEntry item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode)
			adapter.toggleSelection(item.mac);
	}
}
