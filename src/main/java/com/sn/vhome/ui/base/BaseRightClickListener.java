/*
 * Right side button in the mirror frame, sharing the same double-press check as the left button.
 */
package com.sn.vhome.ui.base;

import android.view.View;

class BaseRightClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseRightClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.backOnDoublePress();
    }

}
