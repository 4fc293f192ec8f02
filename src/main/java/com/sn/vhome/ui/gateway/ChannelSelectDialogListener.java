/*
 * Dialog callbacks for picking a channel: the left button only dismisses, and the right button
 * sends the chosen Integer option to nexusService and then shows the progress dialog.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class ChannelSelectDialogListener implements PromptListener {
	
	final GWChannelDetails details;
	
	ChannelSelectDialogListener(GWChannelDetails details) {
		this.details = details;
	}

	@Override
	public void onLeftClick(Dialog dialog, Object option) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object option) {
		dialog.dismiss();
		// A non-Integer option dismisses without a request; with a null nexusService nothing is
		// sent and no progress dialog is shown, so none is left waiting for a result.
		if (option instanceof Integer) {
			int channel = (Integer) option;
			if (details.nexusService != null) {
				/* Channel ==0 means auto */
				if (channel > 0) {
					details.nexusService.setChannel(details.did, channel);
				} else {
					details.nexusService.setAutoChannel(details.did);
				}
				details.showProgressDialog();
			}
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		
	}

	@Override
	public void onCancel(Dialog dialog, Object option) {
		
	}
}
