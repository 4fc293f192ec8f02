/*
 * A popup menu with three items: cancel, edit and the view with id sence_uploadmodel. All three
 * send their clicks to one SenceEditMenuClickListener. Any touch that reaches the activity itself
 * closes it. The other lifecycle hooks do nothing.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class MenuSenceUPEdit extends PlainBaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.menu_scene_strategy;
	}

	@Override
	public void initData() {

	}

	@Override
	public void release() {

	}

	@Override
	public void registerListeners() {

	}

	@Override
	public void initView() {
		ItemPickLayout pick_cancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
		ItemPickLayout editmode = (ItemPickLayout) findViewById(R.id.sence_edit);
		ItemPickLayout downModel = (ItemPickLayout) findViewById(R.id.sence_uploadmodel);

		// One listener instance serves all three items.
		SenceEditMenuClickListener listener=new SenceEditMenuClickListener(this);
		pick_cancel.setOnClickListener(listener);
		editmode.setOnClickListener(listener);
		downModel.setOnClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();// 弹出框退出方式，点击任何地方，直接退出
		return true;
	}

	@Override
	public void handleIntent(Intent intent) {

	}

}
