/*
 * Maps low, mid and high scores to a background color resource and a label string resource.
 */
package com.sn.vhome.utils;

import com.sn.vhome.R;

public enum ScoreLevel {
    low(R.color.score_low_bg_color, R.string.score_low),

    mid(R.color.score_mid_bg_color, R.string.score_mid),

    high(R.color.score_high_bg_color, R.string.score_high);

    private final int labelRes;
    private final int bgColorRes;

    /**
     * The arguments go color first and label second, matching the constant declarations; swapping
     * them would swap the resources.
     */
    ScoreLevel(int bgColorRes, int labelRes) {
        this.bgColorRes = bgColorRes;
        this.labelRes = labelRes;
    }

    public int getBgColorRes() {
        return bgColorRes;
    }

    public int getLabelRes() {
        return labelRes;
    }
}
