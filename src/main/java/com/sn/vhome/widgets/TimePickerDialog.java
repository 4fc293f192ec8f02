/*
 * Two-wheel picker dialog: each WheelView shows a TimeWheelAdapter's items with an optional label
 * and a tag text beside it. Either button reads the current item of each wheel that has been given
 * an adapter and passes both strings to the TimePickerListener; a wheel without one gives null.
 * The back key is ignored and the buttons do not dismiss, so the listener must close it.
 */
package com.sn.vhome.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.widgets.timeselection.TimeWheelAdapter;
import com.sn.vhome.widgets.timeselection.WheelView;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

	private Button leftButton;

	private Button rightButton;

	private WheelView wheel1;

	private WheelView wheel2;

	private TextView tag1View;

	private TextView tag2View;

	private TimePickerListener listener;

	private TextView titleView;
	
	/**
	 * Only tested for null in onClick; the values are read back through each wheel's getAdapter().
	 */
	private TimeWheelAdapter leftAdapter;
	
	private TimeWheelAdapter rightAdapter;

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		View datePickerView = LayoutInflater.from(context).inflate(
				R.layout.view_dialog_time_picker, null);
		setContentView(datePickerView);
		leftButton = (Button) datePickerView.findViewById(R.id.dialog_left_btn);
		titleView = (TextView) datePickerView.findViewById(R.id.dialog_title);
		wheel1 = (WheelView) datePickerView.findViewById(R.id.dialog_time1);
		wheel2 = (WheelView) datePickerView.findViewById(R.id.dialog_time2);
		leftButton.setOnClickListener(this);
		rightButton = (Button) datePickerView.findViewById(R.id.dialog_right_btn);
		rightButton.setOnClickListener(this);
		datePickerView.findViewById(R.id.dialog_btn_div);
		tag1View = (TextView) datePickerView.findViewById(R.id.dialog_time1_tag);
		tag2View = (TextView) datePickerView.findViewById(R.id.dialog_time2_tag);
		// Outside touches and the default back handling cannot close it.
		setCancelable(false);
	}

	public void setTag1Visibility(int visibility) {
		tag1View.setVisibility(visibility);
	}

	public void setListener(TimePickerListener listener) {
		this.listener = listener;
	}

	public void setLeftAdapter(TimeWheelAdapter leftAdapter) {
		this.leftAdapter = leftAdapter;
		// wheel1 is the left wheel and wheel2 the right throughout.
		wheel1.setAdapter(this.leftAdapter);
	}

	public void setLeftLabel(String label) {
		wheel1.setLabel(label);
	}

	/**
	 * Both wheels are always made cyclic; the argument is not used.
	 */
	public void setWheelsCyclic(boolean wheelsAreCyclic) {
		wheel1.setCyclic(true);
		wheel2.setCyclic(true);
	}

	public void setTag2Visibility(int visibility) {
		tag2View.setVisibility(visibility);
	}

	public void setRightAdapter(TimeWheelAdapter rightAdapter) {
		this.rightAdapter = rightAdapter;
		wheel2.setAdapter(this.rightAdapter);
	}

	public void setRightLabel(String label) {
		wheel2.setLabel(label);
	}

	public void setTag1Text(int resId) {
		tag1View.setText(resId);
	}
	
	public void setTag2Text(int resId) {
		tag2View.setText(resId);
	}

	public void setLeftCurrentItem(int index) {
		wheel1.setCurrentItem(index);
	}

	public void setRightCurrentItem(int index) {
		wheel2.setCurrentItem(index);
	}
	
	public void setWheelTextSize(int textSize){
		// Written straight to the wheels' public field; no other call on the wheels follows it
		// here.
		wheel1.textSize = textSize;
		wheel2.textSize = textSize;
	}

	/**
	 * The back key is ignored.
	 */
	@Override
	public void onBackPressed() {
	};

	/**
	 * @param resourceId
	 * @see android.app.Dialog#setTitle(int)
	 */
	@Override
	public void setTitle(int resourceId) {
		// Only the resource form goes to the layout's title view; setTitle(CharSequence) still
		// sets the window title.
		titleView.setText(resourceId);
	}

	@Override
	public void onClick(View v) {
		// Each stays null when its wheel has no adapter set, and the listener receives that null.
		String leftValue = null;
		String rightValue = null;
		switch (v.getId()) {
		case R.id.dialog_left_btn: {
			if (leftAdapter != null) {
				// The item at the wheel's current index; a wheel at index 3 yields its adapter's
				// fourth item.
				leftValue = wheel1.getAdapter().getItem(
						wheel1.getCurrentItem());
			}
			if (rightAdapter != null) {
				rightValue = wheel2.getAdapter().getItem(
						wheel2.getCurrentItem());
			}
			// Called without dismissing, so the listener decides whether the dialog closes.
			if (listener != null)
				listener.onLeftClick(this, leftValue, rightValue);
			break;
		}
		// Reads the wheels exactly as the left button does; only the callback differs.
		case R.id.dialog_right_btn:
			if (leftAdapter != null) {
				leftValue = wheel1.getAdapter().getItem(
						wheel1.getCurrentItem());
			}
			if (rightAdapter != null) {
				rightValue = wheel2.getAdapter().getItem(
						wheel2.getCurrentItem());
			}
			if (listener != null)
				listener.onRightClick(this, leftValue, rightValue);
			break;
		default:
			break;
		}
	}

	public void setLeftSelection(int index) {
		setLeftCurrentItem(index);
	}

	public void setRightSelection(int index) {
		setRightCurrentItem(index);
	}
}
