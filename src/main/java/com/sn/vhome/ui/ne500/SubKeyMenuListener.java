/*
 * Opens MenuSocketSubKey for a long-pressed key row. Intent extras carry the panel's network,
 * device, code and sub-device ids, the key's kid, its display name and the whole sub-device
 * record.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemLongClickListener;

class SubKeyMenuListener implements ItemLongClickListener {

    final SensorSwitchPanel panel;

    SubKeyMenuListener(SensorSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemLongClick(View v, int id, Object uData) {
        // uData must be a non-null SubKeyRecord, because the record's kid and name are read below
        // without a check.
        SubKeyRecord record = (SubKeyRecord) uData;
        Intent intent = new Intent(panel, MenuSocketSubKey.class);
        intent.putExtra(IntentKey.nid.getKey(), panel.networkId);
        intent.putExtra(IntentKey.did.getKey(), panel.deviceId);
        intent.putExtra(IntentKey.code.getKey(), panel.deviceCode);
        intent.putExtra(IntentKey.subDid.getKey(), panel.subDeviceId);
        // The display name comes from SubDevUtil.getRecordName, called with the application
        // context rather than the activity.
        intent.putExtra(IntentKey.name.getKey(), SubDevUtil.getRecordName(panel.getApplicationContext(), record));
        intent.putExtra(IntentKey.subKey.getKey(), record.getKid());
        intent.putExtra(IntentKey.classRecord.getKey(), panel.subDeviceRecord);
        panel.startActivity(intent);
    }
}
