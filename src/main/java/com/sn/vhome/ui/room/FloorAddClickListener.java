/*
 * Validates the typed floor name, then builds a FloorRecord with as many default rooms as the
 * selected icon count and hands it to nexusService. A blank or non-printable name only shows a
 * toast.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

class FloorAddClickListener implements View.OnClickListener {
	
	final AddFloor activity;

	FloorAddClickListener(AddFloor activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String fname = activity.nameEdit.getText().toString();
		if (StringUtils.isBlank(fname)) {
			activity.showToast(R.string.please_input_name);
		} else if (!TextHelper.isPrintableText(fname)) {
			activity.showToast(R.string.contain_illegal_char);
		} else {
			int n = activity.adapter.getSelectedIcon();
			// A count below 1 means no icon is chosen, and the click then does nothing without any
			// message.
			if (n >= 1) {
				FloorRecord f = new FloorRecord();
				f.setName(fname);
				f.setNid(activity.nid);
				f.setDid(activity.did);
				List<RoomRecord> rlist = new ArrayList<>();
				
				for (int i = 0; i < n; i++) {
					RoomRecord r = new RoomRecord();
					// Room names are the localized room string plus a 1-based index, so a count of
					// 3 gives room1, room2 and room3.
					r.setName(activity.getString(R.string.room) + (i + 1));
					rlist.add(r);
				}
				f.setRoomList(rlist);
				
				// The progress dialog appears only after the request is sent. With no service the
				// click has no visible effect.
				if (activity.nexusService != null) {
					activity.nexusService.addFloor(f);
					activity.showProgressDialog();
				}
			}
		}
	}
}
