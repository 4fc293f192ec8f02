/*
 * Shows short text toasts while reusing one Toast object per caller. Every method takes the
 * caller's current Toast, which may be null, and returns the instance to keep for the next call.
 * All paths end in showActivityToast or showContextToast. Both ignore null or blank text, trim it,
 * create a Toast on first use or replace the text of the existing one, and show it. The Activity
 * variant also shows when AppManager reports the activity on top; the Context variant shows only
 * when force is true.
 */
package com.sn.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class ToastUtil {
	private static final String TAG = ToastUtil.class.getCanonicalName();
	
	/**
	 * 显示Activity Toast
	 * 
	 * @param toast 现在Toast实例
	 * @param activity 当前Activity实例
	 * @param strId 字符串在Android应用中的Id
	 * @param force 是否强制显示
	 * @return
	 */
	public static Toast showActivityToastRes(Toast toast, Activity activity, 
			int strId, boolean force) {
		// The activity must be non-null, because its string resource is resolved before any check.
		return showActivityToast(toast, activity, activity.getString(strId), 
				Toast.LENGTH_SHORT, force);
	}
	
	/**
	 * 显示Activity Toast
	 * 
	 * @param toast 当前Toast实例
	 * @param activity 当前Activity实例
	 * @param text Toast提示文字
	 * @param duration 提示显示时间长度
	 * @param force 是否强制显示
	 * @return
	 */
	public static Toast showActivityToast(Toast toast, Activity activity, 
			CharSequence text, int duration, boolean force) {
		// Null or whitespace-only text shows nothing and hands back the given toast unchanged.
		if (text == null) {
			return toast;
		}
		
		if (text.toString().trim().equals("")) {
			return toast;
		}
		
		// 如果Activity没有显示在顶层，则不显示（除非强制显示）
		boolean display = AppManager.getInstance().isTopActivity(activity) || force;
		
		// When the activity is not on top and force is false, nothing is created or shown and the
		// given toast, possibly null, is returned.
		if (display) {
			// A reused toast keeps the duration it was created with; only its text is replaced.
			if (toast == null) {
				toast = Toast.makeText(activity, text.toString().trim(), duration);
			} else {
				toast.setText(text.toString().trim());
			}
			toast.show();
		}
		return toast;
	}
	
	/**
	 * 显示带文字的Activity Toast
	 * 
	 * @param toast 当然的Toast实例
	 * @param activity 当前的Activity实例
	 * @param text Toast文字
	 * @param force 是否强制显示
	 * @return
	 */
	public static Toast showActivityToastText(Toast toast, Activity activity,
			CharSequence text, boolean force) {
		return showActivityToast(toast, activity, text, Toast.LENGTH_SHORT, force);
	}
	
	/**
	 * 显示Context Toast
	 * 
	 * @param toast 当然的Toast实例
	 * @param context 当前的Context实例
	 * @param resId 字符串在Android应用中的Id
	 * @return
	 */
	public static Toast showContextToastRes(Toast toast, Context context, int resId) {
		// Always forced, so non-blank text is always shown; showContextToastText does the same.
		return showContextToast(toast, context, context.getString(resId), 
				Toast.LENGTH_SHORT, true);
	}
	
	/**
	 * 显示Context Toast
	 * 
	 * @param toast 当然的Toast实例
	 * @param context 当前的Context实例
	 * @param resId 字符串在Android应用中的Id
	 * @param force 是否强制显示
	 * @return
	 */
	public static Toast showContextToastResIf(Toast toast, Context context, int resId, boolean force) {
		return showContextToast(toast, context, context.getString(resId), 
				Toast.LENGTH_SHORT, force);
	}
	
	/**
	 * 显示Context Toast
	 * 
	 * @param toast 当然的Toast实例
	 * @param context 当前的Context实例
	 * @param text 显示的字符串
	 * @return
	 */
	public static Toast showContextToastText(Toast toast, Context context, CharSequence text) {
		return showContextToast(toast, context, text, Toast.LENGTH_SHORT, true);
	}
	
	/**
	 * 显示Context Toast
	 * 
	 * @param toast 当然的Toast实例
	 * @param context 当前的Context实例
	 * @param text 显示的字符串
	 * @param duration 持续时间
	 * @param force 是否显示
	 * @return
	 */
	public static Toast showContextToast(Toast toast, Context context, 
			CharSequence text, int duration, boolean force) {
		if (text == null) {
			return toast;
		}
		
		if (text.toString().trim().equals("")) {
			return toast;
		}
		
		// There is no foreground check here: force alone decides, so false never shows anything.
		if (force) {
			if (toast == null) {
				toast = Toast.makeText(context, text.toString().trim(), duration);
			} else {
				toast.setText(text.toString().trim());
			}
			toast.show();
		}
		
		return toast;
	}
}
