/*
 * Handles the travel log menu items. Cancel closes the menu, delete closes it with result code
 * 255, and edit opens TravelSettings and then closes the menu.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.ClickListener;

class MenuClickListener implements ClickListener {
	final MenuTravelLog menu;

	MenuClickListener(MenuTravelLog menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_pick_cancel:
			menu.finish();
			break;
		case R.id.dialog_pick_delete:
			// TravelLogging's onActivityResult deletes the logs on this result code.
			menu.setResult(255);
			menu.finish();
			break;
		case R.id.dialog_pick_edit:
			Intent editCompanyIntent = new Intent(menu, TravelSettings.class);
			menu.startActivity(editCompanyIntent);
			menu.finish();
			break;
		default:
			break;
		}
	}
}
