/*
 * Wraps a title-bar text item whose views are assigned from outside; both fields must be set
 * before any method is called.
 */
package com.sn.vhome.widgets;

import android.view.View;
import android.widget.TextView;

/**
 * Holder for a text title bar item; show and hide act on the whole root view.
 */
public class TitleBarTextHolder {
	public View rootView;

	public TextView textView;

	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE also frees the item's space in the title bar.
		rootView.setVisibility(View.GONE);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setEnabled(boolean enabled) {
		textView.setEnabled(enabled);
	}
}
