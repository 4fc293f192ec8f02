/*
 * Returns the tapped record to whatever started IRRepeaterSelect by putting it in a result Intent
 * under IntentKey.classRecord.getKey5(), setting RESULT_OK and closing the screen.
 */
package com.sn.vhome.ui.sn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.callback.ItemClickListener;

class RecordPickListener implements ItemClickListener {
    final IRRepeaterSelect activity;

    RecordPickListener(IRRepeaterSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position, Object itemObj) {
        Intent intent = new Intent();
        // The cast throws ClassCastException if the list passes an item of another type.
        NeSubDeviceRecord record = ((NeSubDeviceRecord) itemObj);
        intent.putExtra(IntentKey.classRecord.getKey5(), record);
        // The result is set before finish so the record reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
