/*
 * getDimensionPixelSize rounds the dimension and keeps a non-zero size at least one pixel.
 */
package com.sn.vhome.utils;

import android.content.Context;

/**
 * 尺寸资源取值（像素）
 */
public class DimenUtils {

	public static int getDimen(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}
}
