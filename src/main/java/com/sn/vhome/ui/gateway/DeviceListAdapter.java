/*
 * Lists AccessEntry devices, each with a checkbox, and tracks the selection as a list of MAC
 * strings rather than positions. setDevices swaps in a new list and selects every device.
 * toggleSelected, deselect and clearSelection edit the selection. getView binds each entry's icon,
 * name, MAC and remark text.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优化上网行为设备列表适配器
 */
public class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Taken as given by the constructor, unlike setDevices, which ignores null; getCount and
	 * getView read it directly.
	 */
	private List<AccessEntry> devices;
	private Context context;

	/* Selected item ids */
	private List<String> selectedIds;

	OnItemCheckListener selectListener;

	public DeviceListAdapter(Context context, List<AccessEntry> devices) {
		this.context = context;
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
		this.selectedIds = new ArrayList<String>();
	}

	/**
	 * A null list is ignored and leaves both devices and selection unchanged; any new list resets
	 * the selection to all of its devices.
	 */
	public void setDevices(List<AccessEntry> devices) {
		if (devices != null) {
			this.devices = devices;
			selectAll();
		}
	}

	public void setSelectListener(OnItemCheckListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	public AccessEntry getDevice(int position) {
		return devices.get(position);
	}

	/**
	 * remove(Object) drops one occurrence, which is enough because addIfAbsent and toggleSelected
	 * only add a MAC that is not already present.
	 */
	public void deselect(String code) {
		if (isSelected(code)) {
			selectedIds.remove(code);
		}
	}

	public void toggleSelected(String code) {
		if (isSelected(code)) {
			selectedIds.remove(code);
		} else {
			selectedIds.add(code);
		}
	}
	
	/**
	 * Example: entries with MACs A, B, A and one null entry give the selection [A, B]; entries
	 * without a MAC are never selected.
	 */
	public void selectAll() {
		selectedIds.clear();
		for (AccessEntry device : devices) {
			if (device != null) {
				if (device.mac != null) {
					addIfAbsent(device.mac);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made by callers alter the selection without a redraw.
	 */
	public List<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Linear contains on an ArrayList, called once for each bound row.
	 */
	public boolean isSelected(String code) {
		return selectedIds.contains(code);
	}

	private void addIfAbsent(String code) {
		if (!isSelected(code)) {
			selectedIds.add(code);
		}
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gw_clear_behavior_list, null);
			viewHolder = new ItemViewHolder();
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_img);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.item_mac);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		// remark is treated as the name of a string resource; getIdentifier returns 0 when no such
		// resource exists, and then only the MAC is shown.
		AccessEntry device = getDevice(position);
		String tips = null;
		if (device != null) {
			if (device.remark != null) {
				String key = device.remark;
				int remarkId = context.getResources().getIdentifier(key, "string",
						context.getPackageName());
				if (remarkId != 0) {
					tips = context.getString(remarkId);
				} else {
					tips = null;
				}
			} else {
				tips = null;
			}
			
			if (tips == null) {
				viewHolder.statusView.setText(device.mac);
			} else {
				viewHolder.statusView.setText(device.mac + " " + tips);
			}
			// The icon comes from a vendor type resolved from model, ip and remark, displayed as a
			// host kind.
			String typeName = DeviceCapabilityUtils.resolveVendorType(device.model,
					device.ip, device.remark);
			DeviceDisplay dt = new DeviceDisplay(typeName, DeviceKind.Host);
			viewHolder.iconView.setImageResource(dt.getIconRes());
			// The name falls back from version to model to no_name, and blank strings count as
			// missing.
			if (device.version != null && !device.version.trim().equals("")) {
				viewHolder.nameView.setText(device.version);
			} else {
				if (device.model != null && !device.model.trim().equals("")) {
					viewHolder.nameView.setText(device.model);
				} else {
					viewHolder.nameView.setText(R.string.no_name);
				}
			}
			// The checkbox shows selection by MAC and gets a fresh click listener on every bind,
			// since recycled rows still carry the listener for their previous position.
			viewHolder.checkBox.setChecked(isSelected(device.mac));
			viewHolder.checkBox.setOnClickListener(new ItemCheckClickListener(this, position,
					device));
		} else {
			viewHolder.iconView.setImageResource(R.drawable.icon_device_unknown);
			viewHolder.nameView.setText(R.string.no_name);
			viewHolder.statusView.setText(null);
			viewHolder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
