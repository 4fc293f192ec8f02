/*
 * Handles messages for SubSceneListActivity while it loads and saves the sub-scenes of a group
 * scene. The first code delivers the candidate list: an empty list shows a toast, and otherwise
 * the sub-scene names are requested and activity.subScenes is seeded. The third code replaces
 * subScenes with the list in obj and redraws the adapter. The remaining codes close the progress
 * dialog and show text or close the screen. Each case acts only when obj is non-null.
 */
package com.sn.vhome.ui.scene;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

/**
 * 编辑群场景包含的子场景的Handler
 */
class SubSceneListHandler extends Handler {
		
	final SubSceneListActivity activity;
	
	SubSceneListHandler(SubSceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch( msg.what ) {
			case 65281:
				if( msg.obj != null) {
					// Unchecked cast: obj must hold a List<Scene>, or a ClassCastException occurs
					// when the list is read.
					List<Scene> settings = (List<Scene>) msg.obj;
					if( settings.size() == 0 ) {
						activity.dismissProgressDialog();
						activity.showToast(R.string.scene_not_fit_list);
					}
					else {
						// 从网络请求到子场景名称
						if( activity.nexusService != null ) {
							// The progress dialog opens after the request and closes again when rc
							// is an offline code. showTaskFailure receives every code. The seeding
							// below still runs when nexusService is null.
							int rc = activity.nexusService.requestSubSceneNames(activity.networkId, activity.deviceId, activity.scene.getTitle() , activity.scene.getId());
							activity.showProgress(R.string.loading);
							if( DeviceCapabilityUtils.isOfflineCode(rc)) {
								activity.dismissProgressDialog();
							}
							activity.showTaskFailure(rc);
						}
						
						// subScenes is filled from this message only while it is empty, so a list
						// already loaded is not overwritten.
						if( activity.subScenes.size() == 0 ) {
							activity.subScenes.clear();
							activity.subScenes.addAll(settings);
						}
					}
				}
				break;
			case 65282:
				if( msg.obj != null ) {
					activity.dismissProgressDialog();
					activity.showToastText(String.valueOf(msg.obj));
					activity.finish();
				}
				break;
			case 65283:
				if( msg.obj != null ) {
					activity.dismissProgressDialog();
					// If subScenes was never seeded, there is nothing to update, so the screen
					// reports failure and closes.
					if( activity.subScenes != null && activity.subScenes.size() != 0 ) {
						List<Scene> updatedSettings = (List<Scene>) msg.obj;
						activity.subScenes.clear();
						activity.subScenes.addAll(updatedSettings);
						// Passing the same list object still calls notifyDataSetChanged, which
						// redraws the rows with the replaced contents.
						activity.adapter.setItems(activity.subScenes);
					}
					else {
						activity.showToast(R.string.set_sub_scene_failure);
						activity.finish();
					}
				}
				break;
			case 65284:
				if( msg.obj != null ) {
					activity.dismissProgressDialog();
					activity.showToastText(String.valueOf(msg.obj));
					activity.finish();
				}
				break;
			// Closes the progress dialog and the screen without showing any message.
			case 65285:
				if( msg.obj != null ) {
					activity.dismissProgressDialog();
					activity.finish();
				}
				break;
			case 65286:
				// Unlike the other text-showing cases, this one leaves the screen open after the
				// toast.
				if( msg.obj != null ) {
					activity.dismissProgressDialog();
					activity.showToastText(String.valueOf(msg.obj));
				}
				break;
			default:
				break;
		}
		
	}

}
