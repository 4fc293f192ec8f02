/*
 * Grid adapter that shows one button per RemoteKey. Each bound button gets fresh click and
 * long-click listener objects that pass its position and item to the adapter's itemClickListener
 * and itemLongClickListener. setCallback stores an EditMode and redraws the grid.
 */
package com.sn.vhome.ui.sn;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.sn.vhome.R;
import com.sn.vhome.model.remotekey.RemoteKey;
import com.sn.vhome.ui.base.HolderAdapter;
import com.sn.vhome.ui.mode.EditMode;

import java.util.List;

public class RemoteButtonAdapter extends HolderAdapter<RemoteButtonHolder> {

	public RemoteButtonAdapter(Context context, List list) {
		super(context, list);
	}



	private EditMode callback;

	@Override
	protected RemoteButtonHolder createHolder() {
		return new RemoteButtonHolder();
	}

	@Override
	protected void bindHolderViews(View view, RemoteButtonHolder holder) {

		holder.button = (Button) view.findViewById(R.id.rc_btn);

	}

	public void setCallback(EditMode callback) {
		this.callback = callback;
		// Redrawing makes the visible items rebind after the callback changes.
		notifyDataSetChanged();
	}

	@Override
	protected void bindHolder(RemoteButtonHolder holder, int position) {
		// Items are cast to RemoteKey, so the list must hold only RemoteKey objects; a null entry
		// leaves a recycled button with its earlier text and listeners.
		RemoteKey item = (RemoteKey) getItem(position);
		if (null != item) {
			holder.button.setText(item.getName());
			// Every bound button is marked selected.
			holder.button.setSelected(true);
			// New listener objects are created on each bind and capture the current position and
			// item, replacing the ones left on a recycled view.
			holder.button.setOnClickListener(new RemoteButtonClickListener(this, position, item));
			holder.button.setOnLongClickListener(new RemoteButtonLongClickListener(this, position, item));
		}

	}



	@Override
	protected int getLayoutRes() {
		return R.layout.item_rc_grid;
	}
}
