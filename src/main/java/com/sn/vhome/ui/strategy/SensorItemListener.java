/*
 * Handles taps on a sensor row by asking IntentRouter to open the linkage screen for that sensor's
 * name and type.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.IntentRouter;

class SensorItemListener implements ItemClickListener {
    final DialogSensorSelect dialog;

    SensorItemListener(DialogSensorSelect dialogsensorselect) {
        dialog = dialogsensorselect;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        SensorDevice sensor = (SensorDevice) obj;
        // When the router returns false the dialog stays open and shows a toast; only on success
        // is the dialog finished.
        boolean b = IntentRouter.openSensorLinkageByType(dialog, dialog.nodeId, dialog.deviceId, sensor.getDeviceName(),
                sensor.getSensorType().getValue());
        if (!b) dialog.showToast(R.string.sensor_not_add_linkage);
        else
            dialog.finish();
    }
}
