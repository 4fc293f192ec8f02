package com.sn.vhome.widgets;

import android.app.Dialog;

/**
 * Receives the current values of both wheels when a button is pressed; either value may be null.
 */
public interface TimePickerListener {

	/**
	 * This will be invoked when the user clicks the left button.
	 * 
	 * @param dialog
	 * @param leftValue
	 * @param rightValue
	 */
	public void onLeftClick(Dialog dialog, String leftValue, String rightValue);

	/**
	 * This will be invoked when the user clicks the right button.
	 * 
	 * @param dialog
	 * @param leftValue
	 * @param rightValue
	 */
	public void onRightClick(Dialog dialog, String leftValue, String rightValue);
}
