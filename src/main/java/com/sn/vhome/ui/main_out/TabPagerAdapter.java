/*
 * Pager adapter whose page count and titles come from the supplied title list, while each page is
 * fixed by its position. Page fragments are created lazily and cached on the owner, so later calls
 * return the same LiveListFragment and ChanListFragment instances.
 */
package com.sn.vhome.ui.main_out;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sn.vhome.ui.base.BaseFragment;

import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    final LiveFragment owner;

    private List<String> titles = null;

    public TabPagerAdapter(LiveFragment owner, FragmentManager fm, List titles) {
        super(fm);
        this.owner = owner;

        this.titles = titles;
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    /**
     * Replacing the titles can change the page count, and notifyDataSetChanged makes the pager
     * read it again.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment result = null;
        switch (position) {
        case 0:
            if (null == owner.liveFragment) {
                owner.liveFragment = new LiveListFragment();
            }
            result = owner.liveFragment;
            break;
        case 1:
            if (null == owner.channelFragment) {
                owner.channelFragment = new ChanListFragment();
            }
            result = owner.channelFragment;
            break;
        }
        // Positions other than 0 and 1 return null, so the title list must not hold more than two
        // entries.
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
