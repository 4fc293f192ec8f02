/*
 * Click handler for a row's up arrow; sends the position captured when the row was bound to the
 * adapter's moveUp callback, if set.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

class MoveUpListener implements View.OnClickListener {
	final ReactorListAdapter adapter;
	final int position;

	MoveUpListener(ReactorListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.moveUp(v, position);
		}
	}

}
