package com.sn.vhome.ui.strategy.mode;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

import java.util.LinkedHashMap;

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
        // A LinkedHashMap is Serializable and keeps the order the days were added in.
        LinkedHashMap<String, Boolean> temp = dialog.onConnected();
        intent.putExtra(IntentKey.data.getKeyName(), temp);
        dialog.setResult(Activity.RESULT_OK, intent);
        dialog.finish();
    }
}
