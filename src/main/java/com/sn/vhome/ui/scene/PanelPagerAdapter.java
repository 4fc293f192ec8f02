/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem attaches the view at a
 * position and returns that same view as its key, which isViewFromObject matches by identity.
 * destroyItem detaches it again. No pager state is saved or restored.
 */
package com.sn.vhome.ui.scene;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PanelPagerAdapter extends PagerAdapter {
	
	public List<View> pages;
	
	final PanelActivity activity;
	
	public int getCount() {
        return pages.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public PanelPagerAdapter(PanelActivity activity, List pages) {
    	this.activity = activity;
        this.pages = pages;
    }

    public void destroyItem(View container, int position, Object object) {
        // Removes the page that was instantiated, even if the list has changed since.
        ((ViewPager) container).removeView((View) object);
    }

    public void finishUpdate(View container) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        // Returning null means nothing is saved, which matches the empty restoreState.
        return null;
    }

    public void startUpdate(View container) {
    }

    @Override
	public int getItemPosition(Object object) {  
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages, so
        // replaced views in pages appear, at the cost of rebuilding every page.
        return POSITION_NONE;  
    }
    
    public Object instantiateItem(View container, int position) {
    	((ViewPager)container).addView(pages.get(position),0);
        return pages.get(position);
    }

}
