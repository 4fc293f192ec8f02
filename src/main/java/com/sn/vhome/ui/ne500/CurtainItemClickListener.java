/*
 * Toggles one curtain key when its list item is tapped. The target is close if the adapter's
 * current value for that kid counts as open, and open otherwise, including when no value is stored
 * yet. The command goes through the screen's nexusService. On success, the send time goes into
 * lastUpdateTime and a progress dialog is shown, and CurtainHandler checks both before applying
 * polled state.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class CurtainItemClickListener implements ItemClickListener {
    final SensorCurtainSwitch sensor;

    CurtainItemClickListener(SensorCurtainSwitch sensor) {
        this.sensor = sensor;
    }

    @Override
    public void onItemClick(View v, int position, Object obj) {
        if (obj != null) {
            SubKeyRecord record = (SubKeyRecord) obj;
            String value = Ne500Defines.SwitchValue.open.getValue();
            String kid = record.getKid();
            String current = sensor.adapter.getValue(kid);
            if (current != null && Ne500Defines.SwitchValue.isOpen(current)) {
                value = Ne500Defines.SwitchValue.close.getValue();
            }
            // Without a bound service the tap does nothing.
            if (sensor.nexusService != null) {
                int code = sensor.nexusService.setSubDeviceValue(sensor.networkId,
                                                sensor.deviceId,
                                                sensor.subDeviceId,
                                                sensor.deviceCode,
                                                kid,
                                                value);
                // An offline result code shows the failure and returns before lastUpdateTime or
                // the progress dialog are touched, so polled state keeps being applied.
                if (DeviceCapabilityUtils.isOfflineCode(code)) {
                    sensor.showTaskFailure(code);
                    return;
                }
                sensor.lastUpdateTime = System.currentTimeMillis();
                sensor.showProgressDialog();
            }
        }
    }
}
