package com.sn.vhome.ui.sn.arc;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class ArcInitPanelDialogCallback implements PromptListener {

	final ArcInitPanel panel;
	ArcInitPanelDialogCallback(ArcInitPanel activity){
		panel = activity;
	}
	@Override
	public void onCancel(Dialog dialog, Object extra) {
		

	}

	@Override
	public void onLeftClick(Dialog dialog, Object extra) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object extra) {
		dialog.dismiss();
		// extra must be a non-null Integer, or this cast throws.
		switch ((Integer)extra) {
		// 255: confirmed discard, so leave edit mode or close the add screen.
		case 255:
			switch (panel.mode) {
			case edit:
				panel.setMode(EditMode.view);
				break;
			case add:
				panel.finish();
				break;
			default:
				break;
			}
			break;
		// 254: the confirmed delete; queryState removes the saved remote at the gateway (as deleteItem),
		// and its answer closes the panel. Control falls through to default, which only breaks.
		case 254:
			if (null != panel.nexusService) {
				int code = panel.nexusService.queryState(panel.networkId, panel.deviceId, panel.subDeviceId, panel.recordId);
				if (!DeviceCapabilityUtils.isOfflineCode(code)) {
					panel.showWarning();
				}
				panel.showTaskFailure(code);
			}
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean checked) {
		
	}
	
}
