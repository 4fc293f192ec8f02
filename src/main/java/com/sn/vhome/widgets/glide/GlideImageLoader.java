/*
 * Sets drawable resources directly on image views and ignores a null view. loadImage is another
 * name for load, and init stores the application context.
 */
package com.sn.vhome.widgets.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads image resources into views for the room and strategy backgrounds.
 */
public class GlideImageLoader {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept so that no activity is held by the static field.
        appContext = context.getApplicationContext();
    }

    public static void load(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView);
    }
}
