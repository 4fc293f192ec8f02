/*
 * Serves a list of ready-made page views to a ViewPager, with each page view acting as its own key
 * object.
 */
package com.sn.vhome.ui.scene;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * The adapter to manage view pager
 */
public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;

    final FavoriteActivity activity;

    public ViewPagerAdapter(FavoriteActivity activity, List<View> views) {
        super();
        this.activity = activity;
        this.views = views;
    }

    /**
     * The view is added at child index 0 and returned as its own key, so isViewFromObject can
     * compare by identity.
     */
    @Override
    public Object instantiateItem(View collection, int position) {

        ((ViewPager) collection).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved.
        return null;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the page that was instantiated, even if the list has changed since.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on each
     * notifyDataSetChanged, so changes to views show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
