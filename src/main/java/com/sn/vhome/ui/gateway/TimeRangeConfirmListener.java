/*
 * Checks that the chosen start time is not after the end time, then returns start, end and the
 * checked days to the caller with RESULT_OK.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;

class TimeRangeConfirmListener implements View.OnClickListener {
    final TimeSelection activity;

    TimeRangeConfirmListener(TimeSelection activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String startTime = this.activity.startTimeView.getText().toString();
        String endTime = this.activity.endTimeView.getText().toString();
        // Times are compared by length first, then lexicographically, so unpadded hours still
        // order correctly. "9:00" against "10:00" passes because it is shorter, while "10:30"
        // against "09:00" has equal length and a positive compareTo, so it warns. An equal start
        // and end passes.
        if (startTime.length() > endTime.length() ||
                ( startTime.length() == endTime.length() && startTime.compareTo(endTime) > 0)
                ) {
            this.activity.showToast(R.string.time_pick_warn);
            return;
        }
        // The launch intent is reused as the result, so the caller's own extras come back too.
        Intent intent = this.activity.getIntent();
        intent.putExtra("vhome.data.cycle.setting.time.start", startTime);
        intent.putExtra("vhome.data.cycle.setting.time.end", endTime);
        intent.putExtra("vhome.data.cycle.setting.checked.options", this.activity.getCheckedDays());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
