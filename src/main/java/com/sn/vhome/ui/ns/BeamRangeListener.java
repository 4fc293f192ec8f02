/*
 * Passes each new left and right value of an integer range seek bar to the linkage's
 * updateRangeLabels; the bar argument itself is not used.
 */
package com.sn.vhome.ui.ns;

import com.sn.vhome.widgets.scrollviewpro.OnRangeChangeListener;
import com.sn.vhome.widgets.scrollviewpro.RangeSeekBar;

class BeamRangeListener implements OnRangeChangeListener<Integer> {
    final BeamSensorLinkage linkage;

    BeamRangeListener(BeamSensorLinkage linkage) {
        this.linkage = linkage;
    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> bar, Integer left, Integer right) {
        linkage.updateRangeLabels(left, right);
    }
}
