/*
 * Left side button in the mirror frame; each click goes through the activity's
 * double-press-to-background check.
 */
package com.sn.vhome.ui.base;

import android.view.View;

class BaseLeftClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseLeftClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.backOnDoublePress();
    }
}
