/*
 * A popup that lets the user pick a minute value on a number wheel. setupViews builds the wheel
 * with a NumberWheelAdapter given bounds 0 and 60, and wires the title-bar cancel and confirm
 * listeners. initData then scrolls to the minute passed in the intent, so it depends on timeWheel
 * having been set first.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

public class DialogTimeMin extends PlainActivity implements View.OnClickListener {
	WheelView timeWheel;


	@Override
	public int getLayoutId() {
		return R.layout.dialog_time_min;
	}


	@Override
	public void release() {

	}


	@Override
	public void registerListeners() {

	}


	@Override
	public void handleIntent(Intent intent) {

	}


	@Override
	public void initData() {

		Intent intent = getIntent();
		int min = intent.getIntExtra(IntentKey.min.getKey(), 0);
		// The extra is used as an item index, so it lands on the same minute only because the
		// adapter starts at 0. A missing extra selects item 0.
		timeWheel.setCurrentItem(min);
	}


	@Override
	protected void setupViews() {
		timeWheel = (WheelView) findViewById(R.id.dialog_time_min);
		timeWheel.setAdapter(new NumberWheelAdapter(0, 60));

		findViewById(R.id.content_view).setOnClickListener(this);
		getTitleBar().setTitleTag(R.string.strategy_rule_time_tag);
		getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().setOnTitleBtnOnClickListener(new TimeMinLeftListener(this));
		getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm_dark, new TimeMinConfirmListener(this));
	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the dialog without confirming.
		finish();
		return true;
	}
}
