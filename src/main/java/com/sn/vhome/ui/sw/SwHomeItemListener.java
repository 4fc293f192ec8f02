/*
 * Opens other screens for rows of SwHome's device list. A content tap opens SensorList and an icon
 * tap opens SwConfOption, each passing the row's device ids as Intent extras.
 */
package com.sn.vhome.ui.sw;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.ns.SensorList;

class SwHomeItemListener implements SwListItemListener{

	final SwHome parent;
	SwHomeItemListener(SwHome swhome) {
		this.parent = swhome;
	}
    @Override
    public void onContentClick(View view, int position, DeviceInfo2 device) {
        Intent intent = new Intent(parent, SensorList.class);
        // Under the nid key, SensorList receives the row's subNid. onImageClick instead passes
        // parent.nid as nid and sends subNid under its own key.
        intent.putExtra(IntentKey.nid.getKey(), device.getSubNid());
        intent.putExtra(IntentKey.subDid.getKey(), device.getSubDid());
        intent.putExtra(IntentKey.did.getKey(), parent.did);
        intent.putExtra(IntentKey.type.getKey(), device.getDeviceType());
        parent.startActivity(intent);
    }

    @Override
    public void onImageClick(View view, int position, DeviceInfo2 device) {
        Intent intent = new Intent(parent, SwConfOption.class);
        intent.putExtra(IntentKey.nid.getKey(), parent.nid);
        intent.putExtra(IntentKey.subNid.getKey(), device.getSubNid());
        intent.putExtra(IntentKey.subDid.getKey(), device.getSubDid());
        intent.putExtra(IntentKey.did.getKey(), parent.did);
        // The nick extra is the same display text the list row shows as its name.
        intent.putExtra(IntentKey.nick.getKey(), device.getDisplayText());
        intent.putExtra(IntentKey.mac.getKey(), device.getMac());
        intent.putExtra(IntentKey.ip.getKey(), device.getIpAddress());
        intent.putExtra(IntentKey.type.getKey(), device.getDeviceType());
        parent.startActivity(intent);
    }

}
