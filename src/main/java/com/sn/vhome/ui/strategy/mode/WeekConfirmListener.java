package com.sn.vhome.ui.strategy.mode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;


/**
 * Returns the week selection from the dialog as RESULT_OK.
 */
class WeekConfirmListener implements android.view.View.OnClickListener {
    final DialogWeekPick dialog;

    WeekConfirmListener(DialogWeekPick d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The week value goes back as a string, which ModeSleep reads with getStringExtra.
        intent.putExtra(IntentKey.data.getKeyName(), dialog.getWeekValue());
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
    }
}
