/*
 * At the end of the clear-button animation, removes the clear-data view, switches the optimize
 * button and status text to their finished strings, then calls onConnected; start and repeat do
 * nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.view.animation.Animation;

import com.sn.vhome.R;

class ClearButtonAnimationListener implements Animation.AnimationListener {

	final GWClearBehavior behavior;

	ClearButtonAnimationListener(GWClearBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE removes the view's space from the layout before the finished
		// state is shown.
		behavior.clearDataView.setVisibility(View.GONE);
		behavior.optimizeButton.setText(R.string.finish);
		behavior.statusText.setText(R.string.clear_behavior_btn_finish_clear);
		behavior.onConnected();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
