/*
 * Keeps a list row's two check boxes and its Scene flags in step: the main box sets the scene's
 * enabled flag and gates the status box, which in turn sets the visible flag.
 */
package com.sn.vhome.ui.scene;

import android.view.View;
import android.widget.CompoundButton;

import com.sn.vhome.R;
import com.sn.vhome.utils.Logger;

class ItemCheckListener implements View.OnClickListener,  CompoundButton.OnCheckedChangeListener{
	final SubSceneAdapter adapter;
	private int position;
	private ViewHolder holder;
	public ItemCheckListener(SubSceneAdapter adapter, int position, ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.check_box:
			// Checking an item that is not yet enabled also checks the status box, and unchecking
			// always clears it; checking an item that is already enabled leaves the status box as
			// it was.
			if(!adapter.items.get(position).isEnabled() || !isChecked)
			{
				holder.statusCheckBox.setChecked(isChecked);
			}
			holder.checkBox.setChecked(isChecked);
			adapter.items.get(position).setEnabled(isChecked);
			Logger.debug(SubSceneAdapter.TAG, "onCheckedChanged : " + isChecked);
			holder.statusCheckBox.setEnabled(isChecked);
			return;

		case R.id.status_check_box:

			adapter.items.get(position).setVisible(isChecked);
			return;


		default:
			return;

		}
	}

	@Override
	public void onClick(View view) {
		// Toggling the main box fires onCheckedChanged, so a click on the row runs the same path
		// as a tap on the box.
		boolean isChecked = holder.checkBox.isChecked();
		holder.checkBox.setChecked(!isChecked);
	}
}
