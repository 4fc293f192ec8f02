/*
 * Holder for an image title-bar button built by TitleBarFactory: showing and hiding act on
 * rootView, enabling and disabling on imageView. The other methods are other names for these.
 */
package com.sn.vhome.widgets;

import android.view.View;
import android.widget.ImageView;

public class TitleBarImageHolder {
	public View rootView;
	
	public ImageView imageView;
	
	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}
	
	public void setImage(int imageResourceId) {
		imageView.setImageResource(imageResourceId);
	}
	
	public void setImageAndVisibility(int imageResourceId, boolean isVisible) {
		imageView.setImageResource(imageResourceId);
		if (isVisible) {
			show();
		}
		else {
			hide();
		}
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public void setIcon(int imageResourceId) {
		setImage(imageResourceId);
	}

	public void enable() {
		// Only the image is enabled; rootView's state is untouched.
		imageView.setEnabled(true);
	}

	public void disable() {
		imageView.setEnabled(false);
	}

	/** Back to the shown, usable state. */
	public void reset() {
		enable();
		show();
	}

	public void refresh() {
		show();
	}

	/**
	 * There is no progress view here, so this only shows the button.
	 */
	public void hideLoading() {
		show();
	}

	public void setImageRes(int imageResourceId) {
		setImage(imageResourceId);
	}
}
