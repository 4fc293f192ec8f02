/*
 * Handles result messages for SceneInfoActivity, which both edits and creates scenes. Every
 * handled code closes the progress dialog first. The error codes show obj as toast text and keep
 * the screen open. The edit reply closes the screen, and the creation reply opens
 * SubSceneListActivity and then closes this screen.
 */
package com.sn.vhome.ui.scene;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.Scene;

/**
 * 场景信息的handler
 */
class SceneInfoHandler extends Handler {
	
	final SceneInfoActivity activity;
	
	SceneInfoHandler(SceneInfoActivity activity) {
		this.activity = activity;
	}
		
	public void handleMessage(Message msg) {
		switch( msg.what ) {
			case 65281:
				// callback on renaming
				activity.dismissProgressDialog();
				if( msg.obj != null && msg.obj instanceof DeviceItem ) {
					activity.showToast(R.string.modify_success);
					activity.finish();
				}
				// This finish runs whatever obj holds, so every reply of this kind closes the
				// screen, not only successful ones.
				activity.finish();
				break;
			case 65282:
				activity.dismissProgressDialog();
				if (msg.obj != null) {
					activity.showToastText(String.valueOf(msg.obj));
				}
				break;
			case 65283: {
				activity.dismissProgressDialog();
				if( msg.obj != null && msg.obj instanceof Scene ) {
					Scene scene = (Scene) msg.obj;
					activity.showToast(R.string.add_success);
					activity.finish();
				}
				
				// SubSceneListActivity opens whatever obj holds. It receives
				// activity.pendingScene, which SceneInfoSaveClickListener sets before createScene,
				// not the Scene in obj.
				Intent itemIntent = new Intent(activity, SubSceneListActivity.class);
				// 启动群场景设置界面时，将场景、networkId和deviceId传递过去
				itemIntent.putExtra(IntentKey.classRecord.getKey(), activity.pendingScene);
				itemIntent.putExtra(IntentKey.nid.getKey(), activity.networkId);
				itemIntent.putExtra(IntentKey.did.getKey(), activity.deviceId);
				activity.startActivity(itemIntent);
				activity.finish();
				break;
			}
			case 65284:
				activity.dismissProgressDialog();
				if (msg.obj != null) {
					activity.showToastText(String.valueOf(msg.obj));
				}
				break;
			default:
				break;
		}
		
	}
}
