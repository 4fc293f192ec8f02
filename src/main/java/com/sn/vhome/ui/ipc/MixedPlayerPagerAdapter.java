/*
 * Supplies the two fragments of MixedPlayerActivity's pager, using the activity's fragments array
 * for both the page count and any stored instances.
 */
package com.sn.vhome.ui.ipc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class MixedPlayerPagerAdapter extends FragmentPagerAdapter {
	final MixedPlayerActivity activity;
	
	public MixedPlayerPagerAdapter(MixedPlayerActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// getItem can build only indices 0 and 1, so the array length must stay in step with that.
		return activity.fragments.length;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = activity.fragments[i];
		// A stored fragment is returned as is. Otherwise a new one is created, and it is not
		// written back into the array.
		if (fragment == null) {
			switch (i) {
			case 0:
				fragment = new IpcPlayerFragment();
				break;
			case 1:
				fragment = new RecordPlayerFragment();
				break;
			}
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
