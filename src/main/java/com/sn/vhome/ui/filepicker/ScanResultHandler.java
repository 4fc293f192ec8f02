/*
 * Updates DialogAddDeviceTypes when a scan result arrives as message 255, with the result list in
 * obj and a grant flag in arg1. When arg1 equals 1, the dialog's list is rebuilt and handed to its
 * adapter; any other value switches the dialog to a permission notice. A message with a null obj
 * changes nothing.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

import java.util.List;

class ScanResultHandler extends Handler {
    final DialogAddDeviceTypes dialog;

    ScanResultHandler(DialogAddDeviceTypes dialogAddDeviceTypes) {
        this.dialog = dialogAddDeviceTypes;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 255:
                if (msg.obj != null) {
                    List wifiInfos = (List) msg.obj;
                    Logger.debug(this.dialog.getClassName(), "scan devices listsize=" + wifiInfos.size() + "&isGranted = " + msg.arg1);
                    if (msg.arg1 == 1) {
                        // The list is cleared first, so repeated scans replace the results rather
                        // than append. The "SCAN" entry always sits at position 0, ahead of the
                        // results.
                        this.dialog.items.clear();
                        this.dialog.items.add("SCAN");
                        this.dialog.items.addAll(wifiInfos);
                        this.dialog.adapter.setItems(this.dialog.items);
                        break;
                    }
                    // Without the permission, the list is swapped for a centred notice and a
                    // single cancel button.
                    this.dialog.cancelButton.setVisibility(View.GONE);
                    this.dialog.tipsText.setText(R.string.wifi_permission_not_granted_msg);
                    this.dialog.tipsText.setGravity(Gravity.CENTER);
                    this.dialog.typeList.setVisibility(View.GONE);
                    this.dialog.findViewById(R.id.tips_divide).setVisibility(View.GONE);
                    this.dialog.findViewById(R.id.btn_lyt).setVisibility(View.VISIBLE);
                    // The remaining cancel button's click goes to the dialog itself.
                    this.dialog.findViewById(R.id.cancel_btn).setOnClickListener(this.dialog);
                    this.dialog.findViewById(R.id.open_btn).setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                break;
        }
    }
}
