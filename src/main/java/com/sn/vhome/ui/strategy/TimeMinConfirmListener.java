/*
 * Confirm action of the minute dialog: returns the wheel's current index under the min key as a
 * RESULT_OK result and closes the dialog.
 */
package com.sn.vhome.ui.strategy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class TimeMinConfirmListener implements View.OnClickListener {
    final DialogTimeMin owner;
    TimeMinConfirmListener(DialogTimeMin owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The value sent is the wheel index itself, not a label read from it.
        intent.putExtra(IntentKey.min.getKey5(), owner.timeWheel.getCurrentItem());
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }
}
