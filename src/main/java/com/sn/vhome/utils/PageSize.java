/*
 * Per-page dialog sizing: a fraction of screen height and a minimum width in dp, both read by
 * DialogSizes.
 */
package com.sn.vhome.utils;

public enum PageSize {
    HomePage(0.45f, 250), SubPage(0.38f, 200);

    private final float ratio;
    private final int minWidth;

    /**
     * The minimum width is a dp value that DialogSizes converts with dip2px.
     */
    PageSize(float ratio, int minWidth) {
        this.ratio = ratio;
        this.minWidth = minWidth;
    }

    public float getRatio() {
        return ratio;
    }

    public int getMinWidth() {
        return minWidth;
    }
}
