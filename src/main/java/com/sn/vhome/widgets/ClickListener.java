/*
 * Single-method callback that receives the View that was clicked.
 */
package com.sn.vhome.widgets;

import android.view.View;

public interface ClickListener {
	public void onClick(View view);
}
