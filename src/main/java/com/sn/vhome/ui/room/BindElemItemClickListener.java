/*
 * Handles taps in RoomElemActivity's bound-element list. A normal record becomes the adapter's
 * selected key, built from its three ids. The "other" entry is removed and replaced by the
 * activity's extra elements, which expands the list in place.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.TextHelper;

class BindElemItemClickListener implements ItemClickListener {
	
	final RoomElemActivity activity;

	BindElemItemClickListener(RoomElemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		BindElemRecord bindElem = (BindElemRecord) item;
		if (!bindElem.isOther()) {
			activity.bindElemAdapter.setSelectedKey(TextHelper.joinKeyParts(bindElem.getDid(), bindElem.getSubDid(), bindElem.getKid()));
		} else {
			activity.bindElemList.remove(bindElem);
			activity.bindElemList.addAll(activity.otherElemList);
			activity.bindElemAdapter.setItems(activity.bindElemList);
		}
	}
}
