/*
 * Image content of an area; contentView is created by ContentFactory and must exist before setIcon
 * is called.
 */
package com.sn.vhome.widgets.function;

import android.widget.ImageView;

/**
 * Area content showing an image.
 */
public class IconAreaHolder extends AreaContent {

	public ImageView contentView;

	/** A null resource clears the image. */
	public void setIcon(Integer resId) {
		if (resId == null) {
			contentView.setImageDrawable(null);
		} else {
			contentView.setImageResource(resId);
		}
	}
}
