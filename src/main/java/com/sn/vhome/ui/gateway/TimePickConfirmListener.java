/*
 * Returns the hour and minute currently shown on the dialog's two wheels to the caller as
 * RESULT_OK extras, then closes the dialog.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TimePickConfirmListener implements View.OnClickListener {
    final DialogTimePick activity;

    TimePickConfirmListener(DialogTimePick activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent resultData = new Intent();
        // The extras hold the wheel adapters' display text for the current items, not numeric
        // indices.
        resultData.putExtra("vhome.data.cycle.setting.time.hour", activity.hourWheel.getAdapter().getItemText(activity.hourWheel.getCurrentItem()));
        resultData.putExtra("vhome.data.cycle.setting.time.min", activity.minuteWheel.getAdapter().getItemText(activity.minuteWheel.getCurrentItem()));
        this.activity.setResult(Activity.RESULT_OK, resultData);
        this.activity.finish();
    }
}
