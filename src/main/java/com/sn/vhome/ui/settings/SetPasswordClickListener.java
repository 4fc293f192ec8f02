/*
 * Forwards a click on its view straight to the activity's submit method, with no checks of its
 * own.
 */
package com.sn.vhome.ui.settings;

import android.view.View;

class SetPasswordClickListener implements View.OnClickListener {
    final SetIndiePassword activity;

    SetPasswordClickListener(SetIndiePassword setInliePassword) {
        super();
        this.activity = setInliePassword;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
