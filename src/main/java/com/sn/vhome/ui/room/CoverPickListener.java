/*
 * Marks a tapped cover as the picker's selection by its record id; confirming the choice is done
 * by CoverConfirmListener.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.ui.callback.ItemClickListener;

class CoverPickListener implements ItemClickListener {

	final DialogRoomCoverPick pick;

	CoverPickListener(DialogRoomCoverPick pick) {
		this.pick = pick;
	}

	@Override
	public void onItemClick(View v, int position, Object data) {
		ResRecord record = (ResRecord) data;
		// 设置选中的封面
		pick.adapter.setSelectedId(record.getId());
	}
}
