/*
 * A small menu that closes on a pick and passes the choice back as a result code: set_thold
 * returns 255, and cancel sets no code. Clicks only act when checkClickInterval allows them. Any
 * touch outside the items closes the menu.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 媒体文件的设置
 */
@Deprecated
public class DialogMediaFileMenu extends PlainBaseActivity implements
		ClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.dialog_media_file_menu;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.set_thold)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.menu_cancel)).setOnClickListener(this);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void release() {

	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View view) {
		// A tap that checkClickInterval refuses changes nothing and leaves the menu open.
		if (checkClickInterval()) {
			switch (view.getId()) {
			case R.id.set_thold:
				setResult(255);
				finish();
				break;
			case R.id.menu_cancel:
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes without setting a result code, the same as cancel.
		this.finish();
		return true;
	}
}
