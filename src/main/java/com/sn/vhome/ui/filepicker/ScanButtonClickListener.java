/*
 * Click listener in the add-device dialog that opens the QR CaptureActivity and finishes the
 * dialog. DeviceTypeItemClickListener sends non-Integer items to the same screen.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.widgets.capture.CaptureActivity;

class ScanButtonClickListener implements View.OnClickListener {
    final DialogAddDeviceTypes dialogActivity;

    ScanButtonClickListener(DialogAddDeviceTypes types) {

        super();
        dialogActivity = types;
    }

    @Override
    public void onClick(View v) {
        // 扫码
        Intent intent = new Intent(dialogActivity, CaptureActivity.class);
        dialogActivity.startActivity(intent);
        dialogActivity.finish();
    }
}
