/*
 * Receives the loaded sensor list for the sensor dialog on the handler's thread, copies it into
 * the dialog's list and adapter, and refreshes the empty view.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

class SensorListHandler extends Handler {
    final DialogSensorSelect dialog;

    SensorListHandler(DialogSensorSelect dialogsensorselect) {
        dialog = dialogsensorselect;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0xff:
                // A null obj skips the copy but still refreshes the empty view below.
                if (message.obj != null) {
                    List<SensorDevice> sensors = (List<SensorDevice>) message.obj;
                    // An empty result closes the dialog after a toast, returning before
                    // updateEmptyView runs.
                    if (sensors.size() == 0) {
                        dialog.showToast(R.string.none_select_sensor);
                        dialog.finish();
                        return;
                    }
                    dialog.sensors.clear();
                    dialog.sensors.addAll(sensors);
                    dialog.adapter.setItems(dialog.sensors);
                }
                dialog.updateEmptyView();
                break;
        }
    }
}
