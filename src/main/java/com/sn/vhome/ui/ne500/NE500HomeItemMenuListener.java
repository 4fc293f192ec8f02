/*
 * Handles long presses on NE500Home rows. Only sub-device records react: they open MenuHome with
 * the record under the classRecord key and request code 255, so the result returns to the home.
 * Marker rows are ignored.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.callback.ItemLongClickListener;

class NE500HomeItemMenuListener implements ItemLongClickListener {

	final NE500Home home;
	
	NE500HomeItemMenuListener(NE500Home home) {
		super();
		this.home = home;
	}

	@Override
	public void onItemLongClick(View v, int position, Object object) {
		if (object instanceof NeSubDeviceRecord) {
			NeSubDeviceRecord classRecord = (NeSubDeviceRecord)object;
			Intent intent = new Intent(home, MenuHome.class);
			intent.putExtra(IntentKey.classRecord.getKey5(), classRecord);
			home.startActivityForResult(intent, 255);
		}
	}

}
