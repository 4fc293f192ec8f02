/*
 * Text content of an area; ContentFactory creates contentView centred, and it must exist before
 * setText is called.
 */
package com.sn.vhome.widgets.function;

import android.widget.TextView;

/**
 * Area content showing a text.
 */
public class TextAreaHolder extends AreaContent {

	public TextView contentView;

	public void setText(String text) {
		contentView.setText(text);
	}
}
