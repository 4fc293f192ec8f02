/*
 * Shows an hour wheel and a minute wheel on a dialog-style screen. The wheels start at the
 * colon-separated time passed in the intent's data extra. The title comes from the title extra.
 * The confirm button is handed to HourMinConfirmListener.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.widgets.timeselection.NumberWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

/**
 * 时分弹出框
 */
public class DialogHourAndMin extends PlainActivity implements View.OnClickListener {

	/**
	 * Package-visible and assigned in exitOnDoubleBack, so both stay null until that method has
	 * run.
	 */
	WheelView hourWheel;
	WheelView minWheel;

	@Override
	public int getKey5() {
		return R.layout.dialog_time_hour_and_min;
	}

	@Override
	public void handleIntent(Intent intent) {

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

		hourWheel = (WheelView) findViewById(R.id.wheelview_hour);
		minWheel = (WheelView) findViewById(R.id.wheelview_min);

		// Items run from 0 to 23 and are printed with two digits, so 7 shows as "07". Because the
		// wheel is cyclic, scrolling past 23 wraps to 0.
		hourWheel.setAdapter(new NumberWheelAdapter(0, 23, "%1$02d"));
		hourWheel.setCyclic(true);

		minWheel.setAdapter(new NumberWheelAdapter(0, 59, "%1$02d"));
		minWheel.setCyclic(true);

		hourWheel.textSize = DisplayUtils2.dipToPx(this, 22.0F); // 设置字体大小
		minWheel.textSize = DisplayUtils2.dipToPx(this, 22.0F); // 设置字体大小

		// Preselection example: "08:30" splits into "08" and "30", which parse to 8 and 30 and
		// become item indices. This works only because both adapters start at 0, so an index
		// equals its value. Parse or index errors are caught and the wheels keep their defaults.
		if (getIntent().hasExtra(IntentKey.data.getKey5())) {
			String data = getIntent().getStringExtra(IntentKey.data.getKey5());
			if (TextHelper.isValidTimeOfDay(data)) {
				try {
					String[] tempArys = data.split(":");
					hourWheel.setCurrentItem(Integer.parseInt(tempArys[0]));
					minWheel.setCurrentItem(Integer.parseInt(tempArys[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		getTitleBar().setLeftButton(R.drawable.titlebar_ic_cancel_dark, true);
		getTitleBar().setTitleTag(
				getIntent().getStringExtra(IntentKey.title.getKey5()));
		getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new HourMinConfirmListener(this));
	}

	@Override
	public void onClick(View v) {

	}

}
