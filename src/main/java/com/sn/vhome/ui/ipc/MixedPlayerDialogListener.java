/*
 * Handles the buttons and checkbox of a prompt dialog shown by MixedPlayerActivity. The checkbox
 * writes the inverse of its state into the activity's notifyDataTraffic flag. Either button stores
 * that flag through ConditionStore when it is false. Only the right button also restarts playback
 * on the page now shown.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.database.ConditionStore;
import com.sn.vhome.widgets.PromptListener;

class MixedPlayerDialogListener implements PromptListener {
	final MixedPlayerActivity activity;
	
	MixedPlayerDialogListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		// Only a false flag, meaning the box was checked, is written; an unchecked box leaves the
		// stored value untouched.
		if (!activity.notifyDataTraffic) {
			ConditionStore conditionStore = new ConditionStore(activity.service);
			conditionStore.setData3(activity.notifyDataTraffic);
		}
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		if (!activity.notifyDataTraffic) {
			ConditionStore conditionStore = new ConditionStore(activity.service);
			conditionStore.setData3(activity.notifyDataTraffic);
		}
		dialog.dismiss();
		// Page 0 restarts the IpcPlayerFragment and page 1 calls playFromScroll on the
		// RecordPlayerFragment; any other index does nothing more.
		switch (activity.viewPager.getCurrentItem()) {
		case 0:
			((IpcPlayerFragment) activity.getFragment(0)).startPlayback();
			break;
		case 1:
			((RecordPlayerFragment) activity.getFragment(1)).playFromScroll();
			break;
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean checked) {
		activity.notifyDataTraffic = !checked;
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
	}
}
