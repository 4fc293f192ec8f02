/*
 * Pages a fixed list of prebuilt views in a ViewPager, adding each view when its page is created
 * and removing it when the page is destroyed.
 */
package com.sn.vhome.ui.conversation;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

    private List<View> views;

    public PagerViewAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with their views, because instantiateItem returns the view
        // itself as the page key.
        return view == object;
    }
}
