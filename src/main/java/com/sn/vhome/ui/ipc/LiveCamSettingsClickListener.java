/*
 * Opens LiveCamSettings from the live player, passing the player's identifiers and the stored
 * device record looked up by did and subDid.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.utils.Logger;

/**
 * 实时图像设置菜单点击事件监听
 *
 */
class LiveCamSettingsClickListener implements View.OnClickListener {

	final LiveCamPlayer player;
	
	LiveCamSettingsClickListener(LiveCamPlayer pl) {
		this.player = pl;
	}
	
	@Override
	public void onClick(View view) {
		// Nothing happens when checkClickInterval returns false.
		if (this.player.checkClickInterval()) {
			DeviceInfo2 record = null;
			// The lookup needs both did and subDid; if either is null, the classRecord extra is
			// null.
			if (this.player.subDid != null && this.player.did != null) {
				DeviceDataManager manager = DeviceDataManager.getInstance(this.player.getApplicationContext());
				record = manager.findDevice(this.player.did, this.player.subDid);
			}
			Intent intent = new Intent(this.player, LiveCamSettings.class);
			intent.putExtra(IntentKey.nid.getKey(), this.player.nid);
			intent.putExtra(IntentKey.did.getKey(), this.player.did);
			intent.putExtra(IntentKey.subDid.getKey(), this.player.subDid);
			intent.putExtra(IntentKey.type.getKey(), this.player.deviceType);
			intent.putExtra(IntentKey.name.getKey(), this.player.deviceName);
			intent.putExtra(IntentKey.classRecord.getKey(), record);
			this.player.startActivity(intent);
			
			Logger.warn(this.player.getClassName(), "record==null");
		}
	}

}
