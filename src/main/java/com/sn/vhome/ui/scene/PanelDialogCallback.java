/*
 * Handles the buttons of a confirmation dialog for PanelActivity. The right button dismisses the
 * dialog and submits the activity's current scene, identified by its title and id under nid and
 * did, through nexusService. The left button only dismisses, and the other callbacks do nothing.
 */
package com.sn.vhome.ui.scene;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class PanelDialogCallback implements PromptListener {
	
	final PanelActivity activity;
	
	PanelDialogCallback(PanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		if( activity.nexusService != null ) {
			// The progress dialog opens right after the submit call and is closed again when rc
			// counts as an offline code. showTaskFailure receives every return code. If
			// nexusService is null, only the dismissal happens.
			int rc = activity.nexusService.submitScene(activity.nid,  activity.did, activity.scene.getTitle(), activity.scene.getId());
			activity.showProgress(R.string.dialog_submit);
			if( DeviceCapabilityUtils.isOfflineCode(rc) ) {
				activity.dismissProgressDialog();
			}
			activity.showTaskFailure(rc);
		}
	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {
	}

	@Override
	public void onLeftClick(Dialog dialog, Object obj) {
		dialog.dismiss();
		
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		
	}

}
