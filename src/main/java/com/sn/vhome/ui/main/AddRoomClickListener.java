/*
 * Handles the add button on HomeFragment's title bar. It opens RoomActivity in add mode for the
 * gateway home on the pager's current page, passing that home's nid and did. When the home's first
 * floor has an id, it also passes that floor id and the position for the next room.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.room.RoomActivity;

class AddRoomClickListener implements android.view.View.OnClickListener {

	final HomeFragment fragment;

	AddRoomClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		HomeRecord homeRecord = fragment.adapter.getHome(fragment.pager.getCurrentItem());
		// No home exists at the current page, so a toast is shown and nothing is started.
		if (homeRecord == null) {
			fragment.showToast(R.string.none_support_gw);
		} else {

			Intent intent = new Intent(fragment.context, RoomActivity.class);
			intent.putExtra(IntentKey.nid.getKey5(), homeRecord.getNid());
			intent.putExtra(IntentKey.did.getKey5(), homeRecord.getDid());
			intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
			if (homeRecord.getFloorList() != null && homeRecord.getFloorList().size() > 0) {

				FloorRecord firstFloor = homeRecord.getFloorList().get(0);
				if (firstFloor != null && firstFloor.getFloorId() != null) {
					// With up to four rooms, the new room goes after the last one: 3 rooms pass
					// the floor id and position 3. Exactly five rooms shows floor_has_fill and
					// starts nothing. More than five starts the activity without a floor id or
					// position.
					if (firstFloor.getRoomList() == null || firstFloor.getRoomList().size() < 5) {
						intent.putExtra(IntentKey.floorId.getKey5(), firstFloor.getFloorId());
						intent.putExtra(IntentKey.position.getKey5(), firstFloor.getRoomList() == null ? 0 : firstFloor.getRoomList().size());
					} else {
						if (firstFloor.getRoomList().size() == 5) {
							fragment.showToast(R.string.floor_has_fill);
							return;
						}
					}
				} else {
					intent.putExtra(IntentKey.position.getKey5(), 0);
				}
			}

			fragment.startActivity(intent);
		}
	}
	
}
