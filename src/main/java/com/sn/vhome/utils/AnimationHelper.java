package com.sn.vhome.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 视图渐显渐隐时的动画帮助类
 */
public class AnimationHelper {
	/**
	 * 以动画方式显示被隐藏的视图（交由四参数的showWithAnimation处理）
	 * @param context 上下文实例
	 * @param view 要变换可见性的视图
	 * @param animId 动画使用的动画资源Id
	 */
	public static void showWithAnimation(Context context, View view, int animId) {
		showWithAnimation(context, view, animId, null);
	}
	
	/**
	 * 以动画方式显示被隐藏的视图
	 * @param context 上下文实例
	 * @param view 要变换可见性的视图
	 * @param animId 动画使用的动画资源id
	 * @param listener 动画监听器（可为空）
	 */
	public static void showWithAnimation(Context context,
			View view, int animId, Animation.AnimationListener listener) {
		if (context == null || view == null)
			return;
		
		if (view.getVisibility() == View.VISIBLE)
			return;
		
		Animation anim = AnimationUtils.loadAnimation(context, animId);
		
		view.setVisibility(View.VISIBLE);
		if (anim != null) {
			anim.setAnimationListener(new ForwardingAnimationListener(listener));
			view.startAnimation(anim);
		}
	}
	
	/**
	 * 以动画方式隐藏显示的视图（交由四参数的hideWithAnimation处理）
	 * @param context 上下文实例
	 * @param view 要变换可见性的视图
	 * @param animId 动画使用的动画资源Id
	 */
	public static void hideWithAnimation(Context context, View view, int animId) {
		hideWithAnimation(context, view, animId, null);
	}
	
	/**
	 * 以动画方式隐藏显示的视图
	 * @param context 上下文实例
	 * @param view 要变换可见性的视图
	 * @param animId 动画使用的动画资源id
	 * @param listener 动画监听器（可为空）
	 */
	public static void hideWithAnimation(Context context,
			View view, int animId, Animation.AnimationListener listener) {
		if (context == null || view == null) {
			return;
		}
		
		if (view.getVisibility() == View.GONE) {
			return;
		}
		
		Animation anim = AnimationUtils.loadAnimation(context, animId);
		if (anim != null) {
			anim.setAnimationListener(new HideOnAnimationEndListener(listener, view));
			view.startAnimation(anim);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
