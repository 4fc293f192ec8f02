/*
 * Backs a list of Device2 rows, showing each device's icon, name, admin badge and remark. It keeps
 * the device list, which setDevices replaces as a whole, and a nid-to-presence map, which
 * setPresences replaces and updatePresence changes per key. Each of these calls
 * notifyDataSetChanged, so getView redraws rows from the current state. A device counts as online
 * only when its stored presence string equals q.available's string. Offline rows get grayscale
 * icons.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.utils.BitmapUtils;
import com.sn.vhome.utils.BorderStyle;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;
import com.sn.vhome.widgets.imageview.CircleImageView;

import org.jivesoftware.smack.c.q;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Device2> devices;
	private Context context;
	/**
	 * Maps a device nid to its latest presence string; this map is owned by the adapter.
	 */
	private Map<String, String> presences;


	public DeviceListAdapter(Context context, List<Device2> devices) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.devices = devices;
		presences = new HashMap<String, String>();
	}

	public void setDevices(List<Device2> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}


	/**
	 * Clearing before copying means any nid absent from the new map becomes offline; the entries
	 * are copied, so later edits to the caller's map have no effect here.
	 */
	public void setPresences(Map<String, String> devices) {
		this.presences.clear();
		this.presences.putAll(devices);
		notifyDataSetChanged();
	}

	/**
	 * A null nid, a nid with no entry, or a stored value that is not the available string all give
	 * false; for example, a nid mapped to any other presence string counts as offline.
	 */
	private boolean isOnline(String nid) {

		boolean isOnline = false;
		if (nid != null) {
			String presence = presences.get(nid);
			if (presence != null && presence.equals(q.available.toString())) {
				isOnline = true;
			}
		}

		return isOnline;
	}

	@Override
	public int getCount() {
		return this.devices == null ? 0 : this.devices.size();
	}

	public Device2 getDevice(int index) {
		Device2 device = null;
		// An index at or past the end, or a null list, yields null instead of throwing.
		if (devices != null && index < devices.size()) {
			device = devices.get(index);
		}
		return device;
	}

	@Override
	public Object getItem(int index) {
		return this.getDevice(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so ids are not tied to a particular device when the list
		// changes.
		return index;
	}

	/**
	 * A null nid is ignored; a null presence is stored and later reads as offline.
	 */
	public void updatePresence(String nid, String presence) {
		if (nid != null) {
			presences.put(nid, presence);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		if (convertView == null) {
			// Child views are looked up once at inflation and cached in the holder via the tag, so
			// recycled rows skip findViewById.
			convertView = this.inflater.inflate(
					R.layout.item_home_device_list, null);
            View itemLayout = convertView.findViewById(R.id.item_layout);
            itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
            holder = new DeviceViewHolder();
			holder.adminView = (ImageView) convertView.findViewById(R.id.item_admin);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_ava);
			holder.remarkView = (TextView) convertView.findViewById(R.id.item_remark);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		Device2 device = getDevice(position);
		// When the device is null, the view is returned as it is.
		if (device != null) {

			int iconid = DeviceCapabilityUtils.getDefaultIconRes(device.deviceType, BorderStyle.smallNoBorder);
			holder.avatarView.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(device.deviceType));
			boolean isOnline = isOnline(device.nid);
			if (!isOnline) {
				// Offline icons are decoded from resources and converted to grayscale on every
				// bind, not cached.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconid);
				bitmap = BitmapUtils.saveGrayscale(bitmap, (String) null);
				holder.avatarView.setImageBitmap(bitmap);

				// Both branches set visibility because recycled rows may still show the badge from
				// an earlier device.
				if (device.isOwned == 1) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_admin32);
					bitmap = BitmapUtils.saveGrayscale(bitmap, (String) null);
					holder.adminView.setImageBitmap(bitmap);
					holder.adminView.setVisibility(View.VISIBLE);
				} else {
					holder.adminView.setVisibility(View.GONE);
				}
			} else {

				holder.avatarView.setImageResource(iconid);

				if (device.isOwned == 1) {
					holder.adminView.setImageResource(R.drawable.icon_admin32);
					holder.adminView.setVisibility(View.VISIBLE);
				} else {
					holder.adminView.setVisibility(View.GONE);
				}
			}

			// The border color depends on the device type and on online state.
			int color = DeviceCapabilityUtils.getDeviceBorderColor(context, device.deviceType, isOnline);
			holder.avatarView.setBorderColor(color);

			holder.nameView.setText(device.deviceName);

			// The remark is shown only when isLocal is exactly 255.
			if (device.isLocal == 255) {
				holder.remarkView.setVisibility(View.VISIBLE);
			} else {
				holder.remarkView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
