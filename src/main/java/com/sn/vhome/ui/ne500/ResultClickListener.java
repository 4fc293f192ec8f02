/*
 * ClickListener bound to one air-conditioner value; on click it returns RESULT_OK from
 * MenuAirConditioner, carrying the value's toString under the aircommand key.
 */
package com.sn.vhome.ui.ne500;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.widgets.ClickListener;

class ResultClickListener implements ClickListener {
    
    final MenuAirConditioner activity;
    final Ne500Defines.AirConditionerValue value;
    
    ResultClickListener(final MenuAirConditioner activity,
            final Ne500Defines.AirConditionerValue value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The launching intent's extras are copied first, so the caller gets back whatever
        // identifiers it sent, along with the command.
        intent.putExtras(activity.getIntent());
        intent.putExtra(IntentKey.aircommand.getKey(), value.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
