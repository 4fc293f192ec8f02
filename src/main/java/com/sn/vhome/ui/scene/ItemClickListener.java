/*
 * Handles taps and long presses on one favorite item, found by page index and position in
 * activity.sceneGroups. A tap sends a switch command through nexusService, and a long press opens
 * the scene menu.
 */
package com.sn.vhome.ui.scene;

import android.util.Log;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.panel.SwitchAction;
import com.sn.vhome.model.Scene;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

/**
 * The click listener for scene item
 */
class ItemClickListener implements View.OnClickListener, View.OnLongClickListener {
	final FavoriteActivity activity;
	private int position;
	private int pageIndex;

	public ItemClickListener(FavoriteActivity activity, int index, int position) {
		super();
		this.activity = activity;
		this.position = position;
		this.pageIndex = index;
	}

	@Override
	public void onClick(View v) {
		final List<Scene> sceneItems = activity.sceneGroups.get(pageIndex);
		Log.d("=== ", "onClick pageIndex= " + pageIndex + "   key="
				+ position + "v.getId = " + v.getId());
		if (activity.nexusService != null) {
			final Scene scene = sceneItems.get(position);
			boolean shouldOn = !scene.isOn();

			// click and send
			if (SwitchAction.toggle.equals(scene.getMode()) || !scene.isOn()) {
				final int rc = activity.nexusService.sendSwitch(//
						scene.getName(), scene.getIcon(), scene.getTitle(),
						scene.getId(), shouldOn);

				activity.showProgress(R.string.dialog_submit);
				// An offline return code closes the progress dialog right after it opens;
				// showTaskFailure is passed every code.
				if (DeviceCapabilityUtils.isOfflineCode(rc)) {
					activity.dismissProgressDialog();
				}
				activity.showTaskFailure(rc);
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		activity.selectedIndex = position;
		Log.d("=== ", "onLongClick pageIndex= " + pageIndex + "    key="
				+ position + "v.getId = " + v.getId());
		activity.showSceneMenu(activity.sceneGroups.get(pageIndex).get(position));
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
