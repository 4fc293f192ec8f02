/*
 * Acts on the item picked in the MenuSensor dialog, chosen by the clicked view's id and using the
 * activity's nid, did, subDid, code and name. Delete and restart return result codes 0xFFF and
 * 0xFFE to the caller. Rename and add-to-room open another screen. The widget items add or remove
 * a DeviceDataCache entry, and the shortcut item builds a home-screen shortcut. Every listed item
 * closes the menu afterwards.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.database.SensorType;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.room2.Room2DevceAdd;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ShortcutUtils;
import com.sn.vhome.widgets.ClickListener;

import org.json.JSONException;

class SensorMenuClickListener implements ClickListener {

    final MenuSensor activity;

    SensorMenuClickListener(final MenuSensor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_pick_delete:
            activity.setResult(0xFFF);
            activity.finish();
            break;
        case R.id.dialog_pick_rename:
            // Rename passes the same identifiers plus the current name to Ne500SensorRename and
            // closes the menu, so no result code is set on this path.
            Intent intent = new Intent(activity, Ne500SensorRename.class);
            intent.putExtra(IntentKey.nid.getKey(), activity.nid);
            intent.putExtra(IntentKey.did.getKey(), activity.did);
            intent.putExtra(IntentKey.subDid.getKey(), activity.subDid);
            intent.putExtra(IntentKey.code.getKey(), activity.code);
            intent.putExtra(IntentKey.name.getKey(), activity.name);
            activity.startActivity(intent);
            activity.finish();
            break;
        case R.id.dialog_pick_cancel:
            activity.finish();
            break;
        case R.id.dialog_pick_add_room:
        	// NP86 devices that are not yet in NeSubDeviceDao are added to a room as IPC
        	// resources. NP86 devices already recorded, and all other codes, fall through to the
        	// ZigBee path below.
        	if(DeviceCapabilityUtils.isNp86Type(activity.code)){
        		NeSubDeviceDao cameraDao = new NeSubDeviceDao(activity.getApplicationContext());
        		if(cameraDao.findRecord(activity.did, activity.subDid) == null){
        			//add as camera subdevice
        			intent = new Intent(activity, Room2DevceAdd.class);
        			intent.putExtra(IntentKey.nid.getKey(), activity.nid);
        			intent.putExtra(IntentKey.did.getKey(), activity.did);
        			intent.putExtra(IntentKey.code.getKey(), activity.code);
        			intent.putExtra(IntentKey.subDid.getKey(), activity.subDid);
        			intent.putExtra(IntentKey.name.getKey(), activity.name);
        			intent.putExtra(IntentKey.type.getKey(), Ne500Defines.ResType.ipc.getKey());
        			activity.startActivity(intent);
        			activity.finish();
        			
        			// This break leaves the whole switch, so the ZigBee intent below is not also
        			// started.
        			break;
            	}
        	}
        	
            intent = new Intent(activity, Room2DevceAdd.class);
            intent.putExtra(IntentKey.nid.getKey(), activity.nid);
            intent.putExtra(IntentKey.did.getKey(), activity.did);
            intent.putExtra(IntentKey.code.getKey(), activity.code);
            intent.putExtra(IntentKey.subDid.getKey(), activity.subDid);
            intent.putExtra(IntentKey.name.getKey(), activity.name);
            intent.putExtra(IntentKey.type.getKey(),
                    Ne500Defines.ResType.zigbee.getKey());
            activity.startActivity(intent);
            activity.finish();
            break;
        case R.id.dialog_pick_add_appwidget:

        	// Light devices are cached as subdev entries keyed by the joined did, subDid and a
        	// null sub-key. Sensors are cached as msg entries keyed by the SensorType name of
        	// their code. A code that is neither caches nothing, yet the menu still closes.
        	if(ConfigStore.isLightDevice(activity.code)) {
        		DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.subdev,
                        ConfigStore.joinThreeKeys(activity.did, activity.subDid, null), ConfigStore.joinKey(activity.did, activity.subDid), 
                        ConfigStore.buildDeviceJsonWithSubKey(activity.did, activity.subDid, null, activity.code));
        	} else if(ConfigStore.isSensorDevice(activity.code)) {
        		DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.msg,
        				SensorType.fromCode(activity.code).toString(), ConfigStore.joinKey(activity.did, activity.subDid), 
        				ConfigStore.buildDeviceJsonWithSubKey(activity.did, activity.subDid, null, activity.code));
        	}

        	activity.finish();
        	break;
        case R.id.dialog_pick_del_appwidget:
        	// Removal uses the same keys as adding (putData with one key deletes by it). Sensor entries
        	// are removed by type name alone, so all sensors of one type share a single entry.
        	if(ConfigStore.isLightDevice(activity.code)) {
        		DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.subdev,
                        ConfigStore.joinThreeKeys(activity.did, activity.subDid, null));
        	} else if(ConfigStore.isSensorDevice(activity.code)) {
        		DeviceDataCache.getInstance(activity.getApplicationContext()).putData(CacheType.msg,
        				SensorType.fromCode(activity.code).toString());
        	}
        	activity.finish();
        	break;
        case  R.id.dialog_pick_add_shortcut:
        	// The icon lookup runs before the try, so only a JSON build failure is caught; in that
        	// case the stack trace is printed, no shortcut is made and the menu still closes.
        	int iconResId =Ne500Defines.SubDev.getSubDev(activity.code).getHomeIcon();
        	try {
        		String devInfoInShortcut = SubDevUtil.buildDeviceJson(activity.did, activity.subDid);
        		ShortcutUtils.createShortcut(activity.getApplicationContext(), iconResId, activity.name, devInfoInShortcut);
        	} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	activity.finish();
        	break;
        case R.id.dialog_pick_restart:
        	// Restart returns code 0xFFE with no data, while delete above returns 0xFFF.
        	activity.setResult(0xFFE);
        	activity.finish();
        default:
            break;
        }
    }
}
