/*
 * Toggles a key when its row is tapped. It reads the key's last value from the adapter, sends the
 * opposite state through nexusService.controlSubKey, and then either shows the failure or records
 * lastUpdate and shows progress. PanelMessageHandler compares lastUpdate with the current time and
 * ignores status pushes within 1500 ms of it.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class SubKeyClickListener2 implements ItemClickListener {

    final SensorSwitchPanel panel;

    SubKeyClickListener2(SensorSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(View v, int id, Object uData) {
        if (uData == null) {
            return;
        }
        SubKeyRecord record = (SubKeyRecord) uData;
        // The target defaults to open, so a key with no stored value (null) is switched on.
        String status = Ne500Defines.SwitchValue.open.getValue();
        String kid = record.getKid();
        String lastVal = panel.adapter.getValue(kid);
        if (lastVal != null && Ne500Defines.SwitchValue.isOpen(lastVal)) {
            status = Ne500Defines.SocketValue.close.getValue();
        }
        // When nexusService is null, the tap has no effect and no progress dialog is shown.
        if (panel.nexusService != null) {
            int code = panel.nexusService.controlSubKey(panel.networkId, panel.deviceId, panel.subDeviceId, panel.deviceCode, kid,
                    status);
            if (DeviceCapabilityUtils.isOfflineCode(code)) {
                panel.showTaskFailure(code);
            } else {
                panel.lastUpdate = System.currentTimeMillis();
                panel.showProgressDialog();
            }
        }
    }
}
