/*
 * Shows the travel log menu with cancel, delete and edit items, all wired to one
 * MenuClickListener. The menu closes itself on any touch that no child view consumes.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuTravelLog extends PlainBaseActivity {
	
	@Override
	public int getKey5() {
		return R.layout.menu_travel_log;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initView() {
		ItemPickLayout dialogCancelItem = (ItemPickLayout) this
				.findViewById(R.id.dialog_pick_cancel);
		ItemPickLayout dialogDeleteItem = (ItemPickLayout) this
				.findViewById(R.id.dialog_pick_delete);
		ItemPickLayout dialogEditItem = (ItemPickLayout) this
				.findViewById(R.id.dialog_pick_edit);
		final MenuClickListener l = new MenuClickListener(this);
		dialogCancelItem.setOnClickListener(l);
		dialogDeleteItem.setOnClickListener(l);
		dialogEditItem.setOnClickListener(l);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void release() {
	}

	@Override
	public void loadData() {
	}

	/**
	 * Activity.onTouchEvent only receives touches that no view handled, so a tap outside the three
	 * items dismisses the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
}
