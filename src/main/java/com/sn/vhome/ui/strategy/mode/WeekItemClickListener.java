/*
 * Toggles the day whose key is the clicked view's String tag, so every day view needs such a tag.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

class WeekItemClickListener implements View.OnClickListener {
    final DialogWeekPick dialog;

    WeekItemClickListener(DialogWeekPick d) {
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.toggleDay((String) view.getTag());
    }
}
