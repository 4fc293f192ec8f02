/*
 * Holder for a refresh title-bar button built by TitleBarFactory, with an icon and a progress view
 * in one root. setLoadingState swaps the two, while setRefreshing hides the icon in both cases;
 * isLoading reads the progress view's visibility. The later methods are other names for these.
 */
package com.sn.vhome.widgets;

import android.view.View;
import android.widget.ImageView;

public class TitleBarRefreshHolder {
	public View rootView;
	
	public ImageView imageView;
	
	public View progressView;
	
	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}
	
	public void setLoadingState(boolean isLoading) {
		if (isLoading) {
			progressView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
		else {
			progressView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
	}
	
	public void setRefreshing(boolean isRefreshing) {
		// The icon goes GONE either way, so after setRefreshing(false) neither view shows until
		// setLoadingState(false) brings the icon back.
		imageView.setVisibility(View.GONE);
		if (isRefreshing) {
			progressView.setVisibility(View.VISIBLE);
		}
		else {
			progressView.setVisibility(View.GONE);
		}
	}
	
	public boolean isLoading() {
		// INVISIBLE counts as not loading; only VISIBLE gives true.
		return progressView.getVisibility() == View.VISIBLE;
	}
	
	public boolean isShowing() {
		// Reads only the root's own flag, not whether its parents are shown.
		return rootView.getVisibility() == View.VISIBLE;
	}

	/*
	 * The same states under the other names that pages set them by.
	 */
	public void setLoading(boolean isLoading) {
		setLoadingState(isLoading);
	}

	public void setProgressVisible(boolean isLoading) {
		setLoadingState(isLoading);
	}

	public void showRefreshing(boolean isLoading) {
		setLoadingState(isLoading);
	}

	public void startRefresh() {
		setLoadingState(true);
	}

	public void finishRefresh() {
		setLoadingState(false);
	}

	public void reset() {
		// Clears loading only; the root's visibility is left as it is.
		setLoadingState(false);
	}

	public void setShowing(boolean isShow) {
		if (isShow) {
			show();
		} else {
			hide();
		}
	}

	public void setShown(boolean isShow) {
		setShowing(isShow);
	}

	public void setMenuVisible(boolean isShow) {
		setShowing(isShow);
	}

	/** The button itself: its icon too, which setRefreshing(false) hid when the answer came. */
	public void showAddButton() {
		setLoadingState(false);
		show();
	}

	public void hideAddButton() {
		hide();
	}

	public void setEnabled(boolean enabled) {
		imageView.setEnabled(enabled);
	}

	public void setStartEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void setFinishEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public void setActive(boolean active) {
		// Sets the icon's selected state, which a state-list drawable can draw differently;
		// enabling is not affected.
		imageView.setSelected(active);
	}
}
