/*
 * Listener for a range seek bar that passes every new minimum and maximum to the humiture linkage
 * screen, so its range labels stay in step with the bar.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.widgets.scrollviewpro.RangeChangeListener;
import com.sn.vhome.widgets.scrollviewpro.RangeSeekBar;

/**
 * 百分比设置条监听
 */
class HumitureValueChangeListener implements RangeChangeListener<Integer> {
    final HumitureSensorLinkage linkage;

    HumitureValueChangeListener(HumitureSensorLinkage linkage) {
        this.linkage = linkage;
    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
        this.linkage.updateRangeLabels(min, max);
    }
}
