/*
 * Sizes a dialog from the screen height scaled by a PageSize ratio, but never below that page's
 * minimum width.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.content.Context;

public class DialogSizes {

	public static int getDefaultWidth(Activity activity) {
		return getWidthForPage(activity, PageSize.HomePage);
	}

	public static int getWidthForPage(Activity activity, PageSize pageSize){
		// Example: a screen height of 1000 with HomePage's ratio 0.45 gives 450; if 250 converted
		// by dip2px comes to 500, the result is 500.
		final int width = (int) (DisplayUtils.getScreenHeight(activity) * pageSize.getRatio());
		final int minWidth = DisplayUtils2.dip2px((Context) activity, (float) pageSize.getMinWidth());

		// A width of zero or less, or one under the converted minimum, falls back to the minimum.
		return ((width <= 0) || (minWidth > width)) ? minWidth : width;
	}
}
