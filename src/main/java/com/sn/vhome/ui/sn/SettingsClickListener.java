/*
 * Title bar action for IRRepeaterSettings. In edit mode it sends the checked socket code to the
 * nexus service; otherwise it opens a menu with request code 255 that offers rename, and also
 * delete unless the device is the wired repeater.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.RadioButton;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.MenuAction;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;

class SettingsClickListener implements View.OnClickListener {

	final IRRepeaterSettings owner;

	SettingsClickListener(final IRRepeaterSettings OWNER) {
		this.owner = OWNER;
	}

	@Override
	public void onClick(View btn) {
		if (owner.isEditable()) {
			// Stays null when no radio is checked, and is then sent as null.
			String socketCode = null;
			for (RadioButton radio : owner.socketButtons) {
				if (radio.isChecked()) {
					socketCode = (String) radio.getTag();
					break;
				}
			}
			// When no service is bound, the click does nothing.
			if (null != owner.nexusService) {
				int commandId = owner.nexusService.setIrRepeaterSocket(owner.networkId, owner.deviceId, owner.subDeviceId,
						owner.deviceCode, socketCode);
				// The progress dialog is shown only for a command that was dispatched, while
				// showTaskFailure receives every id, offline ones included.
				if (!DeviceCapabilityUtils.isOfflineCode(commandId)) {
					owner.showProgressDialog();
				}
				owner.showTaskFailure(commandId);
			}
		} else {
			// the wired repeater cannot be deleted
			if(Ne500Defines.SubDev.WiredIRRepeater.getCode().equals(owner.deviceCode)) {
				IntentRouter.showMenu(owner, 255, new MenuAction[] { MenuAction.rename
				});
			}
			else {
				// Every repeater except the wired one can also be deleted.
				IntentRouter.showMenu(owner, 255, new MenuAction[] { MenuAction.rename,
						MenuAction.del });
			}
		}
	}
}
