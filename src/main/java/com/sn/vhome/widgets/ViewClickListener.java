/*
 * Callback that receives the View that was clicked.
 */
package com.sn.vhome.widgets;

import android.view.View;

public interface ViewClickListener {
	public void onViewClick(View view);
}
