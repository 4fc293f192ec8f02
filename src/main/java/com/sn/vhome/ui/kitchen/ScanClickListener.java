/*
 * Opens the scanner screen from HomeFragment; taps that come too soon after the previous one are
 * dropped by the fragment's click-interval check.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.widgets.capture.CaptureActivity;

class ScanClickListener implements View.OnClickListener {

    final HomeFragment owner;

    ScanClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkClickInterval()) {
            return;
        }
        // 扫一扫
        Intent intent2 = new Intent(owner.context, CaptureActivity.class);
        owner.startActivity(intent2);
    }
}
