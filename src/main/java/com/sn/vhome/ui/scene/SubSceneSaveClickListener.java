/*
 * Sends the sub-scenes chosen in SubSceneListActivity for its group scene through
 * nexusService.setSubScenes, using the Setting list from adapter.collectSelected. A progress
 * dialog opens and closes again when the return code is an offline code, and showTaskFailure
 * receives every code. If nexusService is null, the click does nothing.
 */
package com.sn.vhome.ui.scene;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.Setting;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

class SubSceneSaveClickListener implements View.OnClickListener {
	
	final SubSceneListActivity activity;
	
	SubSceneSaveClickListener(SubSceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if( activity.nexusService != null ) {
			// 返回该群场景连接的所有子场景
			List<Setting> settings = activity.adapter.collectSelected();
			int rc = activity.nexusService.setSubScenes(activity.networkId, activity.deviceId, activity.scene.getTitle(), activity.scene.getId(), settings);
			activity.showProgress(R.string.dialog_submit);
			if( DeviceCapabilityUtils.isOfflineCode(rc) ) {
				activity.dismissProgressDialog();
			}
			activity.showTaskFailure(rc);
		}
	}

}
