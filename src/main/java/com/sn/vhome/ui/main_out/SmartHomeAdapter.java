/*
 * Shows DeviceItem entries grouped by name. A row starts with a group header when its name differs
 * from the row above, and otherwise shows a divider line. Each row shows the uuid or name as
 * header text, the note or a no-name string as title, and a zone icon or a custom image. Clicks
 * and long presses go through a SmartHomeClickListener to the SmartHomeActionListener.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.panel.RoomType;

import java.io.File;
import java.util.List;

@Deprecated
public class SmartHomeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	List<DeviceItem> items;
	SmartHomeActionListener listener;

	public SmartHomeAdapter(Context context, List<DeviceItem> items) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}
	
	public void setListener(SmartHomeActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the list itself; SmartHomeClickListener reads items from it at click time, so it has
	 * to match what was drawn.
	 */
	public void setItems(List<DeviceItem> items) {
		this.items = items;
		notifyDataSetChanged();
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
		SmartHomeHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_smart_home_list, null);
			holder = new SmartHomeHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
			holder.superNameText = (TextView) convertView.findViewById(R.id.super_name);
			holder.lineView = convertView.findViewById(R.id.view_line);
			holder.superNameLayout = convertView.findViewById(R.id.super_name_layout);
			holder.deviceItem = convertView.findViewById(R.id.device_item);
			convertView.setTag(holder);
		} else {
			holder = (SmartHomeHolder)convertView.getTag();
		}
		// A new listener is made on each bind, so a reused row reports its current position.
		SmartHomeClickListener listener = new SmartHomeClickListener(this, position);
		holder.deviceItem.setOnClickListener(listener);
		holder.deviceItem.setOnLongClickListener(listener);
		//名称
		if(position == 0){
			holder.superNameLayout.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
		} else{
			String currentName = items.get(position).getName();
			String formerName = items.get(position-1).getName();
			// A null name also counts as the same group. Example: names A, A, B give headers on
			// rows 0 and 2 and a line on row 1.
			if(currentName == null || currentName.equals(formerName)){
				holder.superNameLayout.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.VISIBLE);
			} else{
				holder.superNameLayout.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.GONE);
			}
		}
		String uuid =items.get(position).getUuid();
		if(uuid != null && !"".equals(uuid)){
			holder.superNameText.setText(uuid);
		} else{
			holder.superNameText.setText(items.get(position).getName());
		}
		//昵称
		String note = items.get(position).getNote();
		// A note made only of spaces counts as empty.
		if(note != null && !"".equals(note.trim())) {
			holder.nameText.setText(note);
		} else{
			holder.nameText.setText(context.getString(R.string.no_name));
		}
		//区域
		if(items.get(position).getZone().equals(RoomType.other) && items.get(position).getOwnerTag() != null && new File(items.get(position).getOwnerTag()).exists()){
			holder.typeImage.setImageBitmap(BitmapFactory.decodeFile(items.get(position).getOwnerTag()));
		} else { 
			holder.typeImage.setImageResource(DeviceItem.getRoomIconRes(items.get(position).getZone().getValue()));
		}
		return convertView;
	}
}
