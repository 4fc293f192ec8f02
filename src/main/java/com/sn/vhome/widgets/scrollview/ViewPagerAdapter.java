/*
 * Pager adapter over a list of ready-made views: each page is the view itself, added to the pager
 * when shown and removed when destroyed.
 */
package com.sn.vhome.widgets.scrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager页面适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	/** 界面列表 */
	protected List<View> views;
	protected Context context;

	public ViewPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	public void setViews(List<View> views) {
		this.views = views;
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int arg1, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
		// setViews takes effect at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		// The view itself is the key object, which is why isViewFromObject compares by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == (View) object);
	}

}
