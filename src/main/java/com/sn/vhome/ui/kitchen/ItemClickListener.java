/*
 * Opens a device screen when a row in HomeFragment's device list is tapped. The device is looked
 * up by position, and its type code picks one of three targets: GWHome for gateway or Nr types,
 * NSHomePage for the default type, and a live-camera screen for mobile types. The extras are
 * copied from the Device2 fields. The checks run in order and the first match wins, and a type
 * matching none of them does nothing.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWHome;
import com.sn.vhome.ui.ns.NSHomePage;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.IntentRouter;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment owner;

    ItemClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter can return null for a position, and then the tap is ignored.
        Device2 device = owner.deviceAdapter.getDevice(position);
        if (device != null) {
            if (DeviceCapabilityUtils.isNrTypeCode(device.deviceType) || DeviceCapabilityUtils.isGatewayTypeCode(device.deviceType)) {
                // GWHome receives its extras under IntentKey names, including the local flag and
                // mode, which the other targets do not get.
                Intent intent = new Intent(owner.context, GWHome.class);
                intent.putExtra(IntentKey.nid.getKey(), device.nid);
                intent.putExtra(IntentKey.did.getKey(), device.did);
                intent.putExtra(IntentKey.name.getKey(), device.deviceName);
                intent.putExtra(IntentKey.version.getKey(), device.version);
                intent.putExtra(IntentKey.localType.getKey(), device.isLocal);
                intent.putExtra(IntentKey.type.getKey(), device.deviceType);
                intent.putExtra(IntentKey.mode.getKey(), device.mode);
                owner.startActivity(intent);
            } else if (DeviceCapabilityUtils.isDefaultTypeCode(device.deviceType)) {
                // NSHomePage is given plain string keys rather than IntentKey names, so the keys
                // must match what that screen reads.
                Intent intent = new Intent(owner.context, NSHomePage.class);
                intent.putExtra("vhome.data.device.jid", device.nid);
                intent.putExtra("vhome.data.device.did", device.did);
                intent.putExtra("vhome.data.device.nick", device.deviceName);
                owner.startActivity(intent);
            } else if (DeviceCapabilityUtils.isMobileTypeCode(device.deviceType)) {
                // The intent comes from IntentRouter, so the target class is decided there. subDid
                // is built as "SUBDID" plus did; for example, did "42" gives "SUBDID42".
                Intent intent = IntentRouter.openLiveCamIntent(owner.context );
                intent.putExtra(IntentKey.did.getKey(), device.did);
                intent.putExtra(IntentKey.nid.getKey(), device.nid);
                intent.putExtra(IntentKey.subDid.getKey(), "SUBDID" + device.did);
                intent.putExtra(IntentKey.name.getKey(), device.deviceName);
                intent.putExtra(IntentKey.type.getKey(), device.deviceType);
                owner.startActivity(intent);
            }
        }
    }
}
