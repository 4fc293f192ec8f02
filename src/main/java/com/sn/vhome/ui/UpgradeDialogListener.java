/*
 * Upgrade prompt listener for the Login screen, driven by the DIALOG_TYPE int in the Bundle passed
 * as the click object. The left button only dismisses. On the right button, types 2 and 3 dismiss;
 * type 1 starts the download through the service and turns the same dialog into a download notice.
 */
package com.sn.vhome.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.PromptListener;

class UpgradeDialogListener implements PromptListener {

	final Login owner;

	UpgradeDialogListener(Login login) {
		this.owner = login;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object bdl) {
		dialog.dismiss();
		// Objects that are not a Bundle, and Bundles without DIALOG_TYPE, stop here after the
		// dismiss.
		if (!(bdl instanceof Bundle)) {
			return;
		}
		Bundle data = (Bundle) bdl;
		if (!data.containsKey("DIALOG_TYPE")) {
			return;
		}
		switch (data.getInt("DIALOG_TYPE")) {
		default: {
			break;
		}
		}
	}

	@Override
	public void onRightClick(Dialog dialog, Object bdl) {
		if (!(bdl instanceof Bundle)) {
			return;
		}
		Bundle data = (Bundle) bdl;
		if (!data.containsKey("DIALOG_TYPE")) {
			return;
		}
		switch (data.getInt("DIALOG_TYPE")) {
		case 2: {
			dialog.dismiss();
			break;
		}
		case 3: {
			dialog.dismiss();
			break;
		}
		case 1: {

			// With a null nexusService the download is skipped, but the dialog still changes to
			// the notice below.
			if (this.owner.nexusService != null) {
				this.owner.nexusService.downloadUpgrade(this.owner, data, true);
			}
			// After this, a right click with this Bundle falls into case 2 and only dismisses.
			data.putInt("DIALOG_TYPE", 2);
			this.owner.dialog.setLeftText(R.string.known);

			this.owner.dialog.setVisibility(View.GONE);
			if (data.containsKey("version")) {
				if (data.getString("version") != null) {
					this.owner.dialog
							.setMessage(this.owner.getString(R.string.software_upgrade_version)
									+ data.getString("version"));
				} else {
					this.owner.dialog
							.setMessage(this.owner.getString(R.string.software_upgrade_version));
				}
			}
			this.owner.dialog.setMessage(R.string.login_download_new_ver_prompt);
			break;
		}
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean ischeck) {

	}

	@Override
	public void onCancel(Dialog dialog, Object obj) {

	}
}
