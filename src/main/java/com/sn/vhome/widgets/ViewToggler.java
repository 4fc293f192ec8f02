/*
 * Toggles the public view between VISIBLE and GONE; view must be set before either call.
 */
package com.sn.vhome.widgets;

import android.view.View;
import android.widget.TextView;

public class ViewToggler {

	public View view;
	public TextView titleView;

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

}
