/*
 * Scales dp by display density, or sp by scaledDensity, adds 0.5 and truncates; all the dp
 * overloads end in dip2px.
 */
package com.sn.vhome.utils;

import android.content.Context;

/**
 * dp、sp 转像素（四舍五入）
 */
public class DisplayUtils2 {

	public static int dip2px(Context context, float dp) {
		// Example: 10 dp at density 1.5 gives 15.5, cut to 15; negatives truncate toward zero, so
		// -10 dp gives -14.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, int dp) {
		return dip2px(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int spToPx(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
