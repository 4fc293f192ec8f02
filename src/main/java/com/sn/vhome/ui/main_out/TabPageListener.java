/*
 * When the selected tab is still loading, turns on the owner's title bar refresh indicator: tab 0
 * follows devicesLoading and tab 1 follows channelsLoading.
 */
package com.sn.vhome.ui.main_out;

import android.support.v4.view.ViewPager;

class TabPageListener implements ViewPager.OnPageChangeListener {

    final LiveFragment owner;

    TabPageListener(LiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
    	
    	// This method only turns the indicator on, never off, and any other position changes
    	// nothing.
    	switch (position) {
        case 0:
            if (owner.devicesLoading) {
            	owner.titleBar17.setRefreshing(true);
            }
            
            break;
        case 1:
            if (owner.channelsLoading) {
            	owner.titleBar17.setRefreshing(true);
            }
            
            break;
        }
    }
}
