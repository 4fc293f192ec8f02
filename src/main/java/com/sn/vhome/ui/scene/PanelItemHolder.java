/*
 * Bundles the views of one favorite item so FavoriteHandler can change its name, icon and
 * background by page and position.
 */
package com.sn.vhome.ui.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The holder of each scene item
 */
class PanelItemHolder {
	final FavoriteActivity activity;
	public View itemView;
	public TextView nameView;
	public ImageView iconView;
	public ImageView statusView;

	public PanelItemHolder(FavoriteActivity activity, View view,
			TextView nameView, ImageView iconView, ImageView statusView) {
		super();
		this.activity = activity;
		this.itemView = view;
		this.nameView = nameView;
		this.iconView = iconView;
		this.statusView = statusView;
	}
}
