/*
 * Opens the MenuSocketSubKey screen when a curtain key is long-pressed. It passes the network,
 * device, code and sub-device ids, the key's display name from SubDevUtil.getRecordName, its kid,
 * and the screen's whole sub-device record. obj must be a non-null SubKeyRecord, since getKid is
 * called on it.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemLongClickListener;

class CurtainItemEditListener implements ItemLongClickListener {
    final SensorCurtainSwitch sensor;

    CurtainItemEditListener(SensorCurtainSwitch sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onItemLongClick(View v, int position, Object obj) {
        SubKeyRecord record = (SubKeyRecord) obj;
        Intent intent = new Intent(sensor, MenuSocketSubKey.class);
        intent.putExtra(IntentKey.nid.getKey(), sensor.networkId);
        intent.putExtra(IntentKey.did.getKey(), sensor.deviceId);
        intent.putExtra(IntentKey.code.getKey(), sensor.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), sensor.subDeviceId);
        intent.putExtra(IntentKey.name.getKey(), SubDevUtil.getRecordName(sensor.getApplicationContext(), record));
        intent.putExtra(IntentKey.subKey.getKey(), record.getKid());
        intent.putExtra(IntentKey.classRecord.getKey(), sensor.subDeviceRecord);
        sensor.startActivity(intent);
    }
}
