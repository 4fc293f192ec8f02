/*
 * Screen for a TV remote: it registers one button per RemoteAvKey constant with the number pad
 * base class and supplies a TvHandler that routes messages back to this screen.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeTV extends NumPadBaseActivity {
	private Handler handler = new TvHandler(this);

	@Override
	protected void initData() {
		super.initData();
		RemoteAvKey[] values = RemoteAvKey.values();
		for (RemoteAvKey key : values) {
			// Each key's view is found by its id resource, so the layout must contain a view for
			// every RemoteAvKey.
			addButton(findViewById(key.getIdRes()));
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_rc_mode_tv;
	}
	
	@Override
	protected Handler getHandler() {
		return handler;
	}

	
}
