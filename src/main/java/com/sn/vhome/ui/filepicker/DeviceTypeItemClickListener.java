/*
 * Routes a tap in the add-device dialog to the next screen based on the tapped adapter item.
 * Integer items that DeviceCapabilityUtils reports as mobile types open NI200AddStep1. Other
 * Integer types open NEWifiScanActivity with the type passed as an extra. Non-Integer items open
 * the QR CaptureActivity. Every branch finishes the dialog after starting the activity.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.ni200.NI200AddStep1;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.capture.CaptureActivity;

class DeviceTypeItemClickListener implements AdapterView.OnItemClickListener {
    final DialogAddDeviceTypes dialogActivity;

    DeviceTypeItemClickListener(DialogAddDeviceTypes types) {

        super();
        dialogActivity = types;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps rejected by the dialog's checkClickInterval do nothing at all.
        if (dialogActivity.checkClickInterval()) {
            Object o = dialogActivity.adapter.getItem(position);
            if (o instanceof Integer) {
                int deviceType = (Integer) o;
                // 手机扫描类型
                if (DeviceCapabilityUtils.isMobileTypeCode(deviceType)) {
                    Intent intent = new Intent(dialogActivity, NI200AddStep1.class);
                    dialogActivity.startActivity(intent);
                    dialogActivity.finish();
                }
                // 网关扫描类型
                else {
                    Intent intent = new Intent(dialogActivity, NEWifiScanActivity.class);
                    // The scan screen receives the tapped type code under the key from
                    // IntentKey.type.getKey5().
                    intent.putExtra(IntentKey.type.getKey5(), deviceType);
                    dialogActivity.startActivity(intent);
                    dialogActivity.finish();
                }
            } else {
                // 二维码扫描类型
                Intent intent = new Intent(dialogActivity, CaptureActivity.class);
                dialogActivity.startActivity(intent);
                dialogActivity.finish();
            }
        }
    }
}
