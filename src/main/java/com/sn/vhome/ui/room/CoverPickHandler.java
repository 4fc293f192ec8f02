/*
 * Receives the loaded cover records under message code 255 and hands them to the picker's adapter;
 * other codes are ignored.
 */
package com.sn.vhome.ui.room;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.ResRecord;

import java.util.List;

class CoverPickHandler extends Handler {

	final DialogRoomCoverPick pick;

	CoverPickHandler(DialogRoomCoverPick pick) {
		this.pick = pick;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 255:
			// A null payload leaves the adapter's current items unchanged.
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<ResRecord> records = (List<ResRecord>) msg.obj;
				pick.adapter.setItems(records);
			}
			break;
		}
	}
}
