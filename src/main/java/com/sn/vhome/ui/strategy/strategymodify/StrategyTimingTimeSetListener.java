/*
 * Writes the hour and minute from the picker callback into StrategyTiming's time text, each padded
 * and joined by a colon. The save listener then puts that text first in the stored value.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import mirko.android.datetimepicker.time.RadialPickerLayout;

class StrategyTimingTimeSetListener implements mirko.android.datetimepicker.time.s {
    final StrategyTiming timing;
    StrategyTimingTimeSetListener(final StrategyTiming ctx){
        timing = ctx;
    }
    @Override
    public void a(RadialPickerLayout shadow, int hourOfDay, int minute) {
        timing.addTimeText.setText(new StringBuilder().append(StrategyTiming.padTwoDigits(hourOfDay))
                .append(":").append(StrategyTiming.padTwoDigits(minute)));
    }
}
