/*
 * Shows a three-item picture-source menu and hands the choice back to the launching activity as a
 * result code: 241 for the photo item, 242 for the album item, and no result for cancel. Every
 * handled choice, and any touch that reaches the activity itself, closes it.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogAvatarManagerMenu extends PlainBaseActivity implements ClickListener{

	@Override
	public int getLayoutId() {
		return R.layout.dialog_avatar_manager_menu;
	}

	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public void initView() {
		((ItemPickLayout) findViewById(R.id.avatar_manager_menu_photo)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.avatar_manager_menu_album)).setOnClickListener(this);
		((ItemPickLayout) findViewById(R.id.avatar_manager_menu_cancel)).setOnClickListener(this);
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

	/**
	 * Clicks are acted on only when checkClickInterval() returns true, and each handled item
	 * finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		if (checkClickInterval()) {
			switch (v.getId()) {
			case R.id.avatar_manager_menu_photo:
				setResult(241);
				finish();
				break;
			case R.id.avatar_manager_menu_album:
				setResult(242);
				finish();
				break;
			case R.id.avatar_manager_menu_cancel:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
