/*
 * Validates the name typed in PanelRenameActivity, then sends an updated DeviceItem for the panel
 * through nexusService. The update carries the new name, the chosen type key and an image path.
 * The checks run in order (empty, contains a space, not printable, longer than 30), and the first
 * one that fails shows a toast and stops.
 */
package com.sn.vhome.ui.scene;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.File;
import java.io.IOException;

class PanelRenameClickListener implements View.OnClickListener {
	
	final PanelRenameActivity activity;
	
	PanelRenameClickListener(PanelRenameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String deviceName = activity.nameView.getText().toString();
		if( deviceName.equals("") ) {
			activity.showToast(R.string.ipc_share_input_name);
			return ;
		}
		else if( deviceName.contains(" ") ) {
			activity.showToast(R.string.input_new_name_hint);
			return ;
		} else if( !TextHelper.isPrintableText(deviceName) ) {
			activity.showToast(R.string.contain_illegal_char);
			return ;
		}
		else if( deviceName.length() > 30) {
			activity.showToast(R.string.input_new_name_long);
			return ;
		}
		else {
			if( activity.nexusService != null ) {
				// The network and device ids, type and kind come from the activity's current
				// panelInfo. selectedItem must be non-null here.
				DeviceItem deviceItem = new DeviceItem(activity.networkId, activity.deviceId, activity.panelInfo.getType(), deviceName, activity.selectedItem.key, null, activity.panelInfo.getKind().getValue() );
				if (activity.cropUri != null) {
					try {
						// With a new crop, the owner tag becomes the path FileUtils.getFile
						// returns for "SHImg" and the panel name and type joined by "_", such as
						// hall_light. If getFile throws, the tag stays unset.
						File file = FileUtils.getFile(activity.getApplicationContext(), "SHImg", activity.panelInfo.getName()+"_"+activity.panelInfo.getType(), false);
						deviceItem.setOwnerTag(file.getAbsolutePath());
					} catch( IOException ex ) {
						ex.printStackTrace();
					}
				}
				else if (activity.panelInfo.getOwnerTag() != null ) {
					deviceItem.setOwnerTag(activity.panelInfo.getOwnerTag());
				}
				int rc = activity.nexusService.updateDevice(activity.networkId, activity.deviceId, deviceItem);
				// The progress dialog opens after the update call and closes again if rc is an
				// offline code. showTaskFailure receives every code.
				activity.showProgress(R.string.is_saving);
				if( DeviceCapabilityUtils.isOfflineCode(rc) ) {
					activity.dismissProgressDialog();
				}
				activity.showTaskFailure(rc);
			}
		}				
	}

}
