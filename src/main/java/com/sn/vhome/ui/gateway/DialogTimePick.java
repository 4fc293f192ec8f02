/*
 * Hour-and-minute wheel picker seeded from an "H:M" string extra. The wheels are built in
 * exitOnDoubleBack. The confirm icon in the title bar hands this activity to
 * TimePickConfirmListener, the left icon cancels, and a touch that reaches the activity closes it.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DisplayUtils;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

public class DialogTimePick extends PlainActivity implements View.OnClickListener {
	WheelView hourWheel;
	WheelView minuteWheel;
	private String timeValue;
	private String[] timeParts;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_time_picker;
	}

	@Override
	public void handleIntent(Intent intent) {
		timeValue = this.getIntent().getStringExtra("vhome.data.cycle.setting.time.roll");
		// For "07:30" this gives ["07", "30"].
		timeParts = timeValue.split(":");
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
	protected void exitOnDoubleBack() {
		findViewById(R.id.content_view).setOnClickListener(this);
		hourWheel = (WheelView) findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheel_min);
		int hourChoice = 0;
		int minuteChoice = 0;
		// Both adapters start at 0, so a wheel's index equals its value; minutes are shown with
		// two digits.
		hourWheel.setAdapter(new NumberWheelAdapter( 0, 23));
        hourWheel.setCyclic(true);
        minuteWheel.setAdapter(new NumberWheelAdapter(0, 59, "%1$02d"));
        minuteWheel.setCyclic(true);
        hourWheel.textSize = DisplayUtils2.dipToPx(DialogTimePick.this, 22.0F);
        minuteWheel.textSize = DisplayUtils2.dipToPx(DialogTimePick.this, 22.0F);
        
		// Presetting needs at least two parts. "07:30" selects indices 7 and 30, while a string
		// without a colon leaves both wheels at their defaults.
		if(timeParts.length > 1){
			hourChoice = Integer.parseInt(timeParts[0]);
			minuteChoice = Integer.parseInt(timeParts[1]);
			hourWheel.setCurrentItem(hourChoice);
			minuteWheel.setCurrentItem(minuteChoice);
		}
		getTitleBar().setLeftIcon(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().setRightIcon(R.drawable.titlebar_ic_confirm_dark, new TimePickConfirmListener(this));
	}


	/**
	 * The content view's clicks arrive here, but no id is handled, so they do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
