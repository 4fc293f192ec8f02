/*
 * Callback that receives the View of a left button when it is clicked.
 */
package com.sn.vhome.widgets;

import android.view.View;

public interface OnLeftButtonClickListener {
	public void onLeftBtnClick(View view);
}
