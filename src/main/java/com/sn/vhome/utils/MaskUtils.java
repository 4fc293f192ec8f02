/*
 * Masks a number for display by handing all the work to TextHelper.maskText.
 */
package com.sn.vhome.utils;

/**
 * 号码遮挡显示，与 TextHelper.maskText 相同
 */
public class MaskUtils {

	public static String maskText(String text, int maskLen) {
		return TextHelper.maskText(text, maskLen);
	}
}
