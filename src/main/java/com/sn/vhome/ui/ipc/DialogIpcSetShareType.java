/*
 * Shows a deprecated wheel picker for choosing one entry of a string array passed in the intent,
 * with cancel and confirm buttons in the title bar. setupContent does all of the setup, and
 * confirming is handled by ShareTypeConfirmListener, which receives this activity.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainActivity;
import com.sn.vhome.utils.DisplayUtils2;
import com.sn.vhome.widgets.timeselection.ArrayWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

@Deprecated
public class DialogIpcSetShareType extends PlainActivity implements View.OnClickListener {


	WheelView wheel;
	private LinearLayout timePickerContent;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_ipc_set_sharetype_picker;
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
	protected void setupContent() {
        getTitleBar().setTitleTag(R.string.share_type_seclect);

		// 设置返回
        getTitleBar().setBackButton(R.drawable.titlebar_ic_cancel_dark, true);
		// 设置右边
        getTitleBar().setRightButton(R.drawable.titlebar_ic_confirm_dark, new ShareTypeConfirmListener(this));

		String[] allowtypelist = getIntent().getStringArrayExtra(
		        "INTENT_DATA_TYPE_ARRAY");
		// Without the "INTENT_DATA_TYPE_ARRAY" extra the dialog shows an error toast and closes;
		// returning here keeps the wheel from being built with a null array.
		if (allowtypelist == null) {
			showToast(R.string.params_error);
			finish();
			return;
		}
		// Index of the entry to show first, 0 when the extra is absent.
		int checkedselection = getIntent().getIntExtra(
		        "INTENT_DATA_TYPE", 0);

		wheel = (WheelView) findViewById(R.id.wheel_hour);
		timePickerContent = (LinearLayout) findViewById(R.id.time_picker_content);
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(
				allowtypelist, allowtypelist.length);
		wheel.setAdapter(adapter);
		// 22 dip is converted to pixels so the text size follows screen density.
		wheel.textSize = DisplayUtils2.dip2px(this, 22.0F);
		wheel.setCurrentItem(checkedselection);

		timePickerContent.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {

		// Clicks that checkClickInterval rejects are ignored.
		if (!checkClickInterval()) {
			return;
		}
		switch (v.getId()) {
		default:
			break;
		}
	}
}
