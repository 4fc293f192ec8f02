/*
 * TextView whose long press only opens the context menu, with an accessibility event and haptic
 * feedback.
 */
package com.sn.vhome.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

public class SpannableTextView extends TextView {

	public SpannableTextView(Context context) {
		super(context);
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean performLongClick() {
		// The superclass version is not called, so the result is just whether showContextMenu
		// handled the press; haptic feedback follows only in that case.
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
		boolean handled = showContextMenu();
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}
}
