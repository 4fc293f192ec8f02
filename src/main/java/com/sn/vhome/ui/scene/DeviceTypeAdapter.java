/*
 * Binds a list of DeviceTypeItem entries to rows that each show an icon and a title. Each inflated
 * row keeps a DeviceTypeViewHolder in its tag, so recycled rows skip the view lookups. The adapter
 * holds the caller's list by reference, so later changes to that list appear after a data-set
 * refresh.
 */
package com.sn.vhome.ui.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DeviceTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DeviceTypeItem> items;
	private LayoutInflater inflater;

	public DeviceTypeAdapter(Context context, ArrayList<DeviceTypeItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so an id stays with a slot in the list and does
		// not follow an item that moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceTypeViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so the root layout parameters from the item
			// layout are not applied against the list.
			convertView = inflater.inflate(R.layout.item_device_type_list, null);
			holder = new DeviceTypeViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.device_type_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.device_type_img);
			convertView.setTag(holder);
		} else {
			holder = (DeviceTypeViewHolder) convertView.getTag();
		}
		// Background colours cycle through the first nine entries of FavoriteActivity.sceneColors
		// by position. For example, row 10 uses index 10 % 9 = 1.
		holder.iconView.setBackgroundColor(context.getResources().getColor(FavoriteActivity.sceneColors[position%9]));
		holder.iconView.setImageResource(items.get(position).iconRes);
		// A null title leaves whatever text a recycled row already had.
		if (items.get(position).title != null) {
			holder.nameView.setText(items.get(position).title);
		}
		return convertView;
	}

}
