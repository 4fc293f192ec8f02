/*
 * Shows the picker held by this listener when its view is clicked, passing the StrategyTiming
 * activity's fragment manager and the tag field.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

class StrategyTimingPickerClickListener implements View.OnClickListener {
    final StrategyTiming timing;
    final mirko.android.datetimepicker.time.l picker;
    private String tag;
    StrategyTimingPickerClickListener(final StrategyTiming ctx, final mirko.android.datetimepicker.time.l tpd){
        timing = ctx;
        picker = tpd;
    }
    @Override
    public void onClick(View v) {
        picker.show(timing.getFragmentManager(), tag);
    }
}
