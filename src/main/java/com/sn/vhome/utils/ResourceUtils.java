/*
 * Looks up drawable and view ids by name in the app's own package; getIdentifier returns 0 when no
 * resource matches.
 */
package com.sn.vhome.utils;

import android.content.Context;

public class ResourceUtils {

	public static int getDrawableId(Context context, String drawableName) {
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}

    public static int getViewId(Context context, String viewId) {
        return context.getResources().getIdentifier(viewId, "id", context.getPackageName());
    }
}
