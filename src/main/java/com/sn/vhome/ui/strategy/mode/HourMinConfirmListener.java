/*
 * Confirm button of the hour and minute picker: it reads the label at each wheel's current
 * position, returns both as string extras with RESULT_OK, then closes the dialog.
 */
package com.sn.vhome.ui.strategy.mode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class HourMinConfirmListener implements android.view.View.OnClickListener {
    final DialogHourAndMin dialog;

    HourMinConfirmListener(DialogHourAndMin d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        String hour = dialog.hourWheel.getAdapter().getItem(dialog.hourWheel
                .getCurrentItem());
        String min = dialog.minWheel.getAdapter().getItem(dialog.minWheel
                .getCurrentItem());
        intent.putExtra(IntentKey.hour.getKeyName(), hour);
        intent.putExtra(IntentKey.min.getKeyName(), min);
        // The result goes to whichever activity started DialogHourAndMin for a result.
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
    }
}
