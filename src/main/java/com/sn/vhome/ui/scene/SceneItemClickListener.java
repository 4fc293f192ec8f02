/*
 * Click and long-click handler that SceneListAdapter.getView creates for each bound row. It
 * forwards the row's position and Scene to the adapter's SceneItemActionListener and does nothing
 * while that listener is null.
 */
package com.sn.vhome.ui.scene;

import android.view.View;

class SceneItemClickListener implements View.OnClickListener, View.OnLongClickListener {
	
	final SceneListAdapter adapter;
	private int position;
	private SceneViewHolder holder;
	
	public SceneItemClickListener(SceneListAdapter adapter, int position, SceneViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The Scene is read from adapter.items at click time, not at bind time, so the
			// position must still be valid in the current list.
			adapter.listener.onItemClick(position,adapter.items.get(position));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemLongClick(position,adapter.items.get(position));
		}
		// Returning true consumes the long press, so a normal click is not also delivered for the
		// same touch.
		return true;
	}

}
