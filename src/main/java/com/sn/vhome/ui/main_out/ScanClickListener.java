/*
 * Opens CaptureActivity from the title bar's right button, using the fragment's context. Taps
 * rejected by checkClickInterval are ignored.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.widgets.capture.CaptureActivity;

class ScanClickListener implements View.OnClickListener {

    final HomeFragment home;

    ScanClickListener(HomeFragment f) {
        home = f;
    }

    @Override
    public void onClick(View view) {
        if( home.checkClickInterval() ) {
            Intent intent = new Intent(home.context, CaptureActivity.class);
            home.startActivity(intent);
        }
    }
}
