/*
 * Returns the strategy chosen in the dialog to the screen that opened it. On click it takes the
 * adapter's selected record, stamps it with the dialog's device, network, room and floor ids, and
 * delivers it as an OK result before closing.
 */
package com.sn.vhome.ui.room2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.ResRecord;

class ConfirmClickListener implements View.OnClickListener {
    final DialogRoomStrategyAdd dialog;

    ConfirmClickListener(DialogRoomStrategyAdd inner) {
        this.dialog = inner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ResRecord record = this.dialog.adapter.findSelected();
        // A null record means nothing is selected, so the dialog stays open and only shows a
        // prompt.
        if (record != null) {
            record.setDid(this.dialog.deviceId);
            record.setNid(this.dialog.networkId);
            record.setRoomId(this.dialog.roomId);
            record.setFloorId(this.dialog.floorId);
            Intent data = new Intent();
            data.putExtra(IntentKey.classRecord.getKey(), record);
            // The result has to be set before finish so that the caller receives the record.
            this.dialog.setResult(Activity.RESULT_OK, data);
            this.dialog.finish();
            return;
        }
        this.dialog.showToast(R.string.please_select_strategy);
    }
}
