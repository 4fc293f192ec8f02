/*
 * Shows the chosen members as a row of images, one per map in its list, each map holding a
 * HomeItem under "data". A null entry draws the check_none image instead. addItem inserts before
 * the last position, so new choices stay ahead of the final entry.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;
import java.util.Map;

public class CheckedImageAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String,Object>> items;

	public CheckedImageAdapter(Context context, List<Map<String,Object>> items) {
		super();
		this.context = context;
		this.items = items;
	}
	public void removeItem(int position) {
			items.remove(position);
			this.notifyDataSetChanged();
	}
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	public void addItem(Map<String,Object> map){
		// Inserts at index size-1: with 3 entries the new map goes to index 2 and the old last
		// entry moves to 3; on an empty list the index is -1 and add throws.
		items.add(getCount()-1,map);
		this.notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CheckedImageViewHolder holder = null;
		if(convertView == null){
			holder = new CheckedImageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_checked_member, null);
			holder.image = (ImageView) convertView.findViewById(R.id.checked_img);
			convertView.setTag(holder);
		}else {
			holder = (CheckedImageViewHolder) convertView.getTag();
		}

		final Map<String,Object> item = (Map<String, Object>) getItem(position);
		if(item == null){
			holder.image.setImageResource(R.drawable.check_none);
		}
		else{
			// A non-null map must carry a HomeItem under "data"; its bitmap is used when present,
			// otherwise the type-0 default icon and background.
			final HomeItem homeItem = (HomeItem) item.get("data");
			if(homeItem.icon != null){
				holder.image.setImageBitmap(homeItem.icon);
			}
			else {
				holder.image.setImageResource(DeviceCapabilityUtils.getSmallIconRes(0));
				holder.image.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(0));
			}
		}
		return convertView;
	}
}
