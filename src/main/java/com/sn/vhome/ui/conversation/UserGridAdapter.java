/*
 * Binds a list of HomeItem members to grid cells showing a name, an avatar, an admin badge and a
 * delete button. Each cell's look is chosen by the member's subtitle, and a delete-mode flag
 * decides whether ordinary members show their delete button. Toggling the mode or replacing the
 * list redraws the grid.
 */
package com.sn.vhome.ui.conversation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.message.JidUtils;

import java.util.List;

public class UserGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HomeItem> users;
	/**
	 * Package-private so DeleteClickListener can read it at click time; while it is null, delete
	 * clicks are ignored.
	 */
	OnUserDeleteListener listener;
	public UserGridAdapter(Activity context, List<HomeItem> users) {
		inflater = context.getLayoutInflater();
		this.users = users;
	}

	public void setListener(OnUserDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the backing list and redraws the grid immediately.
	 */
	public void setUsers(List<HomeItem> users) {
		this.users = users;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Starts off, so no delete buttons show until setDeleteMode(true) is called.
	 */
	private boolean deleteMode = false;
	
	public void setDeleteMode(boolean deleteMode) {
		if (deleteMode)
			this.deleteMode = true;
		else
			this.deleteMode = false;
		this.notifyDataSetChanged();
	}
	
	public boolean isDeleteMode() {
		return deleteMode;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Cells are recycled through the ViewHolder tag, so each branch below must set every view
		// it relies on rather than count on layout defaults.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_grid, null);
			vh = new ViewHolder();

			vh.nameView = (TextView) convertView.findViewById(R.id.user_name);
			vh.avatarView = (ImageView) convertView
					.findViewById(R.id.user_avator);
			vh.adminView = (ImageView) convertView
					.findViewById(R.id.user_admin);
			vh.deleteView = (ImageView) convertView
					.findViewById(R.id.user_del_btn);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		HomeItem user = users.get(position);
		// Without a summary, the name is the user string followed by the local part of the title.
		String name = user.summary == null ? (inflater.getContext().getString(R.string.user) + JidUtils.getLocalPart(user.title))
				: user.summary;
		vh.nameView.setText(name);

		// subtitle: 1--admin, 2--member
		if (user.subtitle != null && user.subtitle.equals("1")) {
			if (user.icon == null)
				vh.avatarView.setImageResource(R.drawable.default_icon_user76);
			else
				vh.avatarView.setImageBitmap(user.icon);
			vh.adminView.setVisibility(View.VISIBLE);
			vh.deleteView.setVisibility(View.GONE);
		} else if (user.subtitle != null && user.subtitle.equals("2")) {
			// A fresh listener is attached on every bind, so a recycled cell deletes the member it
			// now shows, not the one it first held.
			vh.deleteView.setOnClickListener(new DeleteClickListener(this, user));
			if (user.icon == null)
				vh.avatarView.setImageResource(R.drawable.default_icon_user76);
			else
				vh.avatarView.setImageBitmap(user.icon);
			vh.adminView.setVisibility(View.GONE);
			// Only subtitle-2 members ever show the delete button, and only while delete mode is
			// on.
			if (deleteMode)
				vh.deleteView.setVisibility(View.VISIBLE);
			else
				vh.deleteView.setVisibility(View.GONE);
		} else if (user.subtitle != null && user.subtitle.equals("ui_sub_symbol")) {
			// The "ui_sub_symbol" entry shows the delete-box selector image with neither badge nor
			// button. A subtitle outside the three handled values leaves the recycled cell's image
			// and visibilities as they were.
			vh.avatarView.setImageResource(R.drawable.user_icon_delete_box_selector);
			vh.adminView.setVisibility(View.GONE);
			vh.deleteView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
