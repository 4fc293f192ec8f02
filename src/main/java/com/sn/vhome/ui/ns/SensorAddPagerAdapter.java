/*
 * Fills the pages of a sensor-adding pager. Each page view in the inherited views list is paired
 * by index with a SensorType. Each page shows an "add" label, an icon and a tip, all taken from a
 * DeviceDisplay built for that type. When a page becomes primary, setPrimaryItem binds it and then
 * binds the next page ahead of time through bindAddItem. bindAddItem records each type value it
 * binds in addedMap, so a pre-bind happens at most once per type value, while the primary page is
 * rebound on every call. View holders are kept as view tags, so the findViewById lookups run once
 * per page view.
 */
package com.sn.vhome.ui.ns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.widgets.scrollview.ViewPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorAddPagerAdapter extends ViewPagerAdapter {

	/**
	 * Sensor types in page order; the entry at index i describes views.get(i).
	 */
	private List<SensorType> devices;
	/**
	 * Type values already pre-bound by bindAddItem; setAdded is only ever called with true here.
	 */
	private Map<String, Boolean> addedMap;

	public SensorAddPagerAdapter(Context context, List<View> views,
			List<SensorType> devices) {
		super(context, views);
		this.devices = devices;
		this.addedMap = new HashMap<String, Boolean>();

	}

	private void setAdded(String key, boolean added) {
		addedMap.put(key, added);
	}

	private boolean isAdded(String key) {
		// A null key, or a key with no entry in the map, counts as not added.
		if (key == null) {
			return false;
		}
		Boolean added = addedMap.get(key);
		if (added == null) {
			return false;
		} else {
			return added;
		}
	}

	private void bindAddItem(int position) {
		// Positions past the last page are ignored, for example position + 1 when the final page
		// is primary.
		if (position < views.size()) {
			SensorType type = getDevice(position);
			if (type == null) {
				return;
			} else if (isAdded(type.getValue())) {
				return;
			}
			// The type is marked before the views are bound, so a later call for the same type
			// value returns early even if it targets a different page.
			setAdded(type.getValue(), true);
			View view = views.get(position);
			AddItemViewHolder viewHolder = (AddItemViewHolder)view.getTag();
			if (viewHolder == null) {
				viewHolder = new AddItemViewHolder();
				viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
				viewHolder.iconView = (ImageView) view.findViewById(R.id.item_img);
				viewHolder.descView = (TextView) view.findViewById(R.id.item_desc);
				view.setTag(viewHolder);
			}
			DeviceDisplay disp = new DeviceDisplay(context, type.getValue(), DeviceKind.SensorAdd);
			// 添加 + 显示类型
			viewHolder.nameView.setText(context.getString(R.string.add) + context.getString(disp.getLabelRes()));
			viewHolder.iconView.setImageResource(disp.getIconRes());
			viewHolder.descView.setText(disp.getTips());
		}
	}

	public SensorType getDevice(int position) {
		return devices.get(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		View view = views.get(position);
		SensorType type = getDevice(position);
		AddItemViewHolder viewHolder = (AddItemViewHolder)view.getTag();
		if (viewHolder == null) {
			viewHolder = new AddItemViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.item_img);
			viewHolder.descView = (TextView) view.findViewById(R.id.item_desc);
			view.setTag(viewHolder);
		}
		DeviceDisplay disp = null;
		// A null type still gets a DeviceDisplay, built with a null value, so the page is never
		// left unbound.
		if (type != null) {
			disp = new DeviceDisplay(context, type.getValue(), DeviceKind.SensorAdd);
		} else {
			disp = new DeviceDisplay(context, null, DeviceKind.SensorAdd);
		}
		viewHolder.nameView.setText(context.getString(R.string.add) + context.getString(disp.getLabelRes()));
		viewHolder.iconView.setImageResource(disp.getIconRes());
		viewHolder.descView.setText(disp.getTips());
		// 预先绑定下一页
		bindAddItem(position + 1);

		super.setPrimaryItem(container, position, object);
	}
}
