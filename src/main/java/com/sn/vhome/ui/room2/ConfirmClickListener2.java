/*
 * Handles the confirm button of the device-add dialog: it takes the selected record from the
 * dialog's adapter and either hands it back to the caller or shows a hint toast.
 */
package com.sn.vhome.ui.room2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.ResRecord;

class ConfirmClickListener2 implements View.OnClickListener {
    final DialogRoomDevAdd dialog;

    ConfirmClickListener2(DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The selection is stamped with the dialog's ids and returned with RESULT_OK.
        ResRecord dev = this.dialog.adapter.findSelectedRecord();
        // A null result counts as no selection and falls through to the toast below.
        if (dev != null) {
            dev.setDid(this.dialog.deviceId);
            dev.setNid(this.dialog.networkId);
            dev.setRoomId(this.dialog.roomId);
            dev.setFloorId(this.dialog.floorId);
            Intent intent = new Intent();
            intent.putExtra(IntentKey.classRecord.getKey5(), dev);
            this.dialog.setResult(Activity.RESULT_OK, intent);
            this.dialog.finish();
            // Returning here keeps the toast from also showing once the dialog has finished.
            return;
        }
        this.dialog.showToast(R.string.please_select_device);
    }
}
