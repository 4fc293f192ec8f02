/*
 * Reads the screen size and the status-bar height in pixels from the default display and the
 * platform resources, with the width cut to a third for one server type.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sn.vhome.service.codec.EnvironmentHolder;
import com.sn.vhome.service.codec.ServerType;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if (EnvironmentHolder.defaultServerType == ServerType.nexhome_Mirror) {
            // Under the nexhome_Mirror server type the width reported is a third of the real one
            // with integer division, e.g. 1080 px becomes 360 px.
            return dm.widthPixels / 3;
        }
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context){
        int statusBarHeight = -1;
        try {
            // The status-bar dimension id is read by reflection from the platform's internal
            // resource class; if any step throws, the method returns -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
