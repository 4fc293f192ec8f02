/*
 * A menu row that inflates its layout into itself and exposes setters for the icon, title, a side
 * spacer and a new badge; the constructor's icon and title are resource ids.
 */
package com.sn.vhome.widgets.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;

public class SideMenuItem extends LinearLayout {

	private ImageView icon;
	private TextView title;
	private View leftPadding;
	private View rightPadding;
	private View newBadge;

	public SideMenuItem(Context context, int icon, int title) {
		super(context);
		// Inflation must come first, because the setters below use the views it finds.
		initViews(context);
		this.icon.setImageResource(icon);
		this.title.setText(title);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_residemenu_item, this);

		icon = (ImageView) findViewById(R.id.iv_icon);
		title = (TextView) findViewById(R.id.tv_title);

		leftPadding = findViewById(R.id.v_left_padding);
		rightPadding = findViewById(R.id.v_right_padding);

		newBadge = findViewById(R.id.tv_new);
	}

	/**
	 * Makes only the spacer on the chosen side visible and leaves the other as the layout defines
	 * it.
	 */
	public void setPaddingSide(boolean left) {
		if (left) {
			leftPadding.setVisibility(View.VISIBLE);
		} else {
			rightPadding.setVisibility(View.VISIBLE);
		}
	}

	public void setIcon(int icon) {
		this.icon.setImageResource(icon);
	}

	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setNewViewVisibility(int visibility) {
		this.newBadge.setVisibility(visibility);
	}

	public void setTitle(int title) {
		this.title.setText(title);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}
}
