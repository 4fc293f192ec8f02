/*
 * Validates the scene name typed in SceneInfoActivity, then either creates a new scene or updates
 * the existing one through nexusService. The name checks run in order (empty, contains a space,
 * not printable, longer than 30), and the first failure shows a toast and returns. mode11 equal to
 * 1 selects creation; any other value updates activity.sceneInfo.
 */
package com.sn.vhome.ui.scene;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.panel.SwitchState;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.File;
import java.io.IOException;

class SceneInfoSaveClickListener implements View.OnClickListener {
	
	final SceneInfoActivity activity;
	
	SceneInfoSaveClickListener(SceneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String sceneName = activity.nameView.getText().toString();
		if( sceneName.equals("") ) {
			activity.showToast(R.string.scene_name_hint);
			return ;
		}
		else if( sceneName.contains(" ") ) {
			activity.showToast(R.string.name_not_contain_space);
			return ;
		} else if( !TextHelper.isPrintableText(sceneName) ) {
			activity.showToast(R.string.contain_illegal_char);
			return ;
		}
		else if( sceneName.length() > 30) {
			activity.showToast(R.string.input_new_name_long);
			return ;
		}
		else {
			if( activity.nexusService != null ) {
				int rc ;
				// 新建群场景
				if( activity.mode11 == 1 ) {
					// The new scene gets a fresh id from generateSceneId, userDef mode, off state
					// and is not pinned. It is stored in pendingScene before createScene so
					// SceneInfoHandler can pass it to SubSceneListActivity when creation succeeds.
					String sceneId = activity.generateSceneId();
					activity.pendingScene = new Scene(activity.networkId, activity.deviceId,sceneId, activity.panelId, sceneName, SwitchAction.userDef.getValue(), activity.selectedItem.key, SwitchState.off.getValue(), false);
					if (activity.cropUri != null) {
						try {
							// The image path is keyed by panelId and the new id joined by "_",
							// such as p1_s9. If getFile throws, the note stays unset.
							File file = FileUtils.getFile(activity.getApplicationContext(), "SHImg", activity.panelId+"_"+sceneId, false);
							activity.pendingScene.setNote(file.getAbsolutePath());
						} catch( IOException ex ) {
							ex.printStackTrace();
						}
					}
					rc = activity.nexusService.createScene(activity.networkId, activity.deviceId, activity.pendingScene);
				} else {
					// The update copy keeps the existing id, title, mode and pinned flag and takes
					// the new name and selected type key. Its state argument is null, whereas
					// creation passes off.
					Scene sceneInfo = new Scene(activity.networkId, activity.deviceId, activity.sceneInfo.getId(), activity.sceneInfo.getTitle(), sceneName, activity.sceneInfo.getMode().getValue(), activity.selectedItem.key, null, activity.sceneInfo.isPinned() );
					if (activity.cropUri != null) {
						try {
							// For an edit, the path key is the scene's title and id joined by "_".
							File file = FileUtils.getFile(activity.getApplicationContext(), "SHImg", activity.sceneInfo.getTitle()+"_"+activity.sceneInfo.getId(), false);
							sceneInfo.setNote(file.getAbsolutePath());
						} catch( IOException ex ) {
							ex.printStackTrace();
						}
					}
					else if (activity.sceneInfo.getNote() != null ) {
						sceneInfo.setNote(activity.sceneInfo.getNote());
					}
					rc = activity.nexusService.updateScene(activity.networkId, activity.deviceId, sceneInfo);
				}
				// rc comes from whichever branch ran. The progress dialog opens and closes again
				// for an offline code, and showTaskFailure receives every code.
				activity.showProgress(R.string.is_saving);
				if( DeviceCapabilityUtils.isOfflineCode(rc) ) {
					activity.dismissProgressDialog();
				}
				activity.showTaskFailure(rc);
			}
		}				
	}

}
