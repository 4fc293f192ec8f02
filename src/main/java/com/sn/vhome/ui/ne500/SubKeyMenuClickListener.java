/*
 * Handles the buttons of the MenuSocketSubKey pick dialog by view id. Rename opens
 * Ne500SensorRename for the selected sub key. The two app-widget buttons add or remove that key's
 * entry in DeviceDataCache. Cancel only closes. Each of these four buttons ends by finishing the
 * menu activity, and any other id does nothing.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.widgets.ClickListener;

class SubKeyMenuClickListener implements ClickListener {

	final MenuSocketSubKey activity;
	
	SubKeyMenuClickListener(MenuSocketSubKey activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_pick_rename:
				Intent intent = new Intent(activity, Ne500SensorRename.class);
				intent.putExtra(IntentKey.nid.getKey5(), activity.nid);
		        intent.putExtra(IntentKey.did.getKey5(), activity.did);
		        intent.putExtra(IntentKey.subDid.getKey5(), activity.subDid);
		        intent.putExtra(IntentKey.code.getKey5(), activity.code);
		        intent.putExtra(IntentKey.name.getKey5(), activity.name);
		        intent.putExtra(IntentKey.subKey.getKey5(), activity.subKey);
		        // The class record is added only when the menu holds one.
		        if (activity.classRecord != null) {
		        	intent.putExtra(IntentKey.classRecord.getKey5(), activity.classRecord);
		        }
		        activity.startActivity(intent);
				activity.finish();
				break;
			case R.id.dialog_pick_cancel:
				activity.finish();
				break;
			case R.id.dialog_pick_add_appwidget:
				{
					// The cache entry is keyed by did, subDid and subKey joined together and
					// grouped under the joined did and subDid. It stores the JSON value that
					// ConfigStore.buildDeviceJson builds from those ids and the code.
					DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.subdev, ConfigStore.joinThreeKeys(activity.did, activity.subDid, activity.subKey),
							ConfigStore.joinKey(activity.did, activity.subDid),
							ConfigStore.buildDeviceJson(activity.did, activity.subDid, activity.subKey, activity.code));
					activity.finish();
				}
				break;
			case R.id.dialog_pick_del_appwidget:
			{
				// Removal passes the same three-part key that the add case uses, with no group or
				// value.
				DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.subdev, ConfigStore.joinThreeKeys(activity.did, activity.subDid, activity.subKey));
				activity.finish();
			}
	}
}

}
