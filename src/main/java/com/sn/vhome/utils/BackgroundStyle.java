/*
 * Holds the fill color, optional corners and optional stroke that BackgroundDrawableFactory reads.
 */
package com.sn.vhome.utils;

import android.content.Context;

public class BackgroundStyle {

    public int color = 0; //背景色
    public CornerInfo corner; //四周的圆角，如果不赋值，为无角度的直角
    public StrokeStyle stroke; //轮廓信息，如果不赋值，则不进行stroke描边

    /**
     * Resolves the color resource id to a color value at construction.
     */
    public BackgroundStyle(Context context , int id) {
        this.color = context.getResources().getColor(id);
    }

    public BackgroundStyle(Context context, int id, CornerInfo c) {
        this(context, id);
        this.corner = c;
    }

}
