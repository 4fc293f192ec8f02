/*
 * Finds the first view under a page's title_right_view that has a click listener, searching
 * depth-first, and taps it; false means no such view exists.
 */
package com.sn.vhome.ui.ipc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.R;

/** Taps the title bar's right button of a page (the first view there that takes taps). */
final class GatewayTitle {
	static boolean tapRight(Activity page) {
		return tap(page.findViewById(R.id.title_right_view));
	}

	private static boolean tap(View view) {
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
