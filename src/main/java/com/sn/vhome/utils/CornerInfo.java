/*
 * Corner rounding read by BackgroundDrawableFactory: one shared radius or per-corner radii.
 */
package com.sn.vhome.utils;

public class CornerInfo {
    public CornerInfo(float radius) {
        this.radius = radius;
    }

    float radius; //4个角的圆角相同
    float[] radii; //4个角的圆角不同时生效
}
