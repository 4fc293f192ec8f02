/*
 * ClickListener that finishes the owning MenuAirConditioner whichever view is clicked, without
 * setting a result here.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.widgets.ClickListener;

class FinishOnClickListener implements ClickListener {

    final MenuAirConditioner activity;

    FinishOnClickListener(final MenuAirConditioner activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
