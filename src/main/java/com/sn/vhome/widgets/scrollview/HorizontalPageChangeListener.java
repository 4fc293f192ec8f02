package com.sn.vhome.widgets.scrollview;

/**
 * HorizontalPageView滑动页面监听
 */
public interface HorizontalPageChangeListener {
	/** 定义页面改变监听接口 */
	public void onPageSelected(int item);
}
