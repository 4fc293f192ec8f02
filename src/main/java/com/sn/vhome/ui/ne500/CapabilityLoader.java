/*
 * Background thread that asks DeviceCapabilityUtils which add options the device behind a
 * DialogSubAddType supports and stores each answer in the dialog's flags. Once every flag is
 * written, it posts a CapabilityUpdater to the dialog's handler, so the views change only after
 * all four checks are done.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.capability.PortType;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class CapabilityLoader extends Thread {

    final DialogSubAddType dialog;
    
    CapabilityLoader(final DialogSubAddType dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hasIpc = DeviceCapabilityUtils.checkCapability(dialog.nexusService,
                dialog.nodeId, dialog.deviceId,
                dialog.deviceType,
                ModuleType.ipc);
        dialog.hasSensor = DeviceCapabilityUtils.checkCapability(dialog.nexusService,
                dialog.nodeId, dialog.deviceId,
                dialog.deviceType,
                ModuleType.ne433);
        dialog.hasZigBeeSensor = DeviceCapabilityUtils.checkCapability(dialog.nexusService,
                dialog.nodeId, dialog.deviceId,
                dialog.deviceType,
                ModuleType.zigbee);
        // Wired is true if the device has sub-devices on either a 485 or a lon port; the lon check
        // runs only when the 485 check is false.
        dialog.hasWired = DeviceCapabilityUtils.hasSubDevices(dialog.nexusService,
                dialog.deviceId, PortType.socket_type_485)
                || DeviceCapabilityUtils.hasSubDevices(dialog.nexusService,
                        dialog.deviceId,
                        PortType.socket_type_lon);
        dialog.handler.post(new CapabilityUpdater(this));
    }

}
