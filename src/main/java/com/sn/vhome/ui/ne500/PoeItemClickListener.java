/*
 * Handles taps on a PoE key row according to the kind of view tapped. An ImageView toggles the
 * key, a TextView opens Ne500SensorRename for it, and any other view does nothing. The toggle
 * sends the SwitchValue open value unless the adapter already holds a value that counts as open;
 * in that case it sends the SocketValue close value. A successful send shows a progress dialog,
 * and an offline result code shows the failure instead.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class PoeItemClickListener implements ItemClickListener {
    final SensorPoe sensor;

    PoeItemClickListener(SensorPoe sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onItemClick(View v, int position, Object obj) {
        if (obj != null) {
            SubKeyRecord record = (SubKeyRecord) obj;
            if (v instanceof ImageView) {
                // When no value is stored yet, for example before the first poll, the key is
                // switched open.
                String value = Ne500Defines.SwitchValue.open.getValue();
                String kid = record.getKid();
                String current = sensor.adapter.getValue(kid);
                if (current != null && Ne500Defines.SwitchValue.isOpen(current)) {
                    value = Ne500Defines.SocketValue.close.getValue();
                }
                if (sensor.nexusService != null) {
                    int code = sensor.nexusService.setSubDeviceValue(sensor.networkId,
                                                    sensor.deviceId,
                                                    sensor.subDeviceId,
                                                    sensor.deviceCode,
                                                    kid,
                                                    value);
                    // On an offline code the method returns without showing progress, so nothing
                    // waits for an answer.
                    if (DeviceCapabilityUtils.isOfflineCode(code)) {
                        sensor.showTaskFailure(code);
                        return;
                    }
                    // The dialog stays up until a 252 or 253 message reaches PoeHandler, which
                    // both dismiss it.
                    sensor.showProgressDialog();
                }
            } else if (v instanceof TextView) {
                // The rename screen receives the ids, the key's current name and its kid.
                Intent intent = new Intent(sensor, Ne500SensorRename.class);
                intent.putExtra(IntentKey.nid.getKey(), sensor.networkId);
                intent.putExtra(IntentKey.did.getKey(), sensor.deviceId);
                intent.putExtra(IntentKey.subDid.getKey(), sensor.subDeviceId);
                intent.putExtra(IntentKey.code.getKey(), sensor.deviceCode);
                intent.putExtra(IntentKey.name.getKey(), record.getName());
                intent.putExtra(IntentKey.subKey.getKey(), record.getKid());
                NeSubDeviceRecord rcd = new NeSubDeviceRecord();
                rcd.copy(sensor.subDeviceRecord);
                rcd.setSubKeyList(sensor.subKeys);
                // The sub-device record is added as an extra only when one is cached.
                if (sensor.subDeviceRecord != null) {
                    intent.putExtra(IntentKey.classRecord.getKey(), sensor.subDeviceRecord);
                }
                sensor.startActivity(intent);
            }
        }
    }
}
