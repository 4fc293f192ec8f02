/*
 * Builds a rectangular GradientDrawable from a BackgroundStyle by applying the fill color, then
 * optional corners, then an optional stroke.
 */
package com.sn.vhome.utils;

import android.graphics.drawable.GradientDrawable;

public class BackgroundDrawableFactory {

    public static GradientDrawable createDrawable(BackgroundStyle style) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(style.color);

        if (style.corner != null) {
            // A positive uniform radius takes precedence, and radii is consulted only when radius
            // is zero or less.
            if (style.corner.radius > 0) { //所有圆角都一样
                drawable.setCornerRadius(style.corner.radius);
            } else if (style.corner.radii != null) {
                drawable.setCornerRadii(style.corner.radii);
            }
        }

        if (style.stroke != null) { //是否虚线
            // A positive dashGap selects a dashed stroke with dashes dashWidth long; otherwise the
            // stroke is solid.
            if (style.stroke.dashGap > 0) {
                drawable.setStroke(style.stroke.width, style.stroke.color, style.stroke.dashWidth, style.stroke.dashGap);
            } else { //实线
                drawable.setStroke(style.stroke.width, style.stroke.color);
            }
        }

        return drawable;
    }
}
