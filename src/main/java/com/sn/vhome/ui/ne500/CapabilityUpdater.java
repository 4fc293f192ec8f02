/*
 * Runnable that reads the capability flags a CapabilityLoader left on its dialog and hides the add
 * items and dividers for each missing kind. When no kind is available, it hides the title bar and
 * shows a warning row instead.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class CapabilityUpdater implements Runnable {

    final CapabilityLoader loader;

    CapabilityUpdater(final CapabilityLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // One sensor item covers both 433 and ZigBee sensors, so it is hidden only when both are
        // absent.
        if (!loader.dialog.hasSensor && !loader.dialog.hasZigBeeSensor) {
            loader.dialog.findViewById(R.id.add_sensor_item_divide)
                    .setVisibility(View.GONE);
            loader.dialog.findViewById(R.id.add_sensor_item).setVisibility(
                    View.GONE);
        }
        if (!loader.dialog.hasIpc) {
            loader.dialog.findViewById(R.id.add_ipc_item).setVisibility(View.GONE);
            loader.dialog.findViewById(R.id.add_third_ipc_item).setVisibility(View.GONE);
            loader.dialog.findViewById(R.id.add_ipc_item_divide).setVisibility(
                    View.GONE);
        }
        if (!loader.dialog.hasWired) {
            loader.dialog.findViewById(R.id.add_wired_item).setVisibility(
                    View.GONE);
            loader.dialog.findViewById(R.id.add_wired_item_divide).setVisibility(
                    View.GONE);
        }
        if (!loader.dialog.hasSensor && !loader.dialog.hasZigBeeSensor
                && !loader.dialog.hasIpc && !loader.dialog.hasWired) {
            loader.dialog.getTitleBar().setVisibility(View.GONE);
            TextView warn = (TextView) loader.dialog
                    .findViewById(R.id.add_item_warn);
            warn.setVisibility(View.VISIBLE);

            // The warning text becomes in_get_cap2 only when the service exists and
            // getDeviceCapability returns false; with no service, the layout's own warning text
            // stays.
            if (loader.dialog.nexusService != null
                    && !loader.dialog.nexusService.getDeviceCapability(loader.dialog.nodeId,
                            loader.dialog.deviceId)) {
                warn.setText(R.string.in_get_cap2);
            }

        }

    }
}
