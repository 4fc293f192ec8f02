/*
 * Feeds a list view of sub-devices and keeps a map of sensor lists keyed by a device id string.
 * getView reuses row views through SwListViewHolder tags and attaches a fresh SwListClickListener
 * on each bind, which forwards content and icon taps to itemListener. putSensors fills the sensor
 * map and removeSensor trims it, both called from SwHomeHandler, which then calls
 * notifyDataSetChanged.
 */
package com.sn.vhome.ui.sw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.TransferType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwListAdapter extends BaseAdapter {

    /**
     * Held by reference. SwHomeHandler passes its own devices list through setDevices, so changes
     * to that list show up here.
     */
    private List<DeviceInfo2> items;
    private LayoutInflater inflater;
    private NexucService service;
    /**
     * Keys are the device id strings given to putSensors, and values are the lists exactly as
     * passed in.
     */
    private Map<String, List<SensorDevice>> sensorMap = null;
    private Context context;
    SwListItemListener itemListener;

    public SwListAdapter(Context c, List<DeviceInfo2> items) {
        this.context = c;
        this.items = items;
        this.inflater = LayoutInflater.from(c);
        this.sensorMap = new HashMap<String, List<SensorDevice>>();
    }

    private boolean isActionable(TransferType tt) {
        // True unless the type is null, update or down; for example, update gives false.
        return !(tt == null || tt.equals(TransferType.update) || tt.equals(TransferType.down));
    }

    public DeviceInfo2 getDevice(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    public void setService(NexucService service) {
        this.service = service;
    }

    public void setItemListener(SwListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void removeSensor(String swSid, String subDid) {
        // Nothing happens unless both ids are non-null and the key is already in the map.
        if (subDid != null && swSid != null && sensorMap.containsKey(swSid)) {
            if (sensorMap.get(swSid) != null) {
                List<SensorDevice> list = sensorMap.get(swSid);
                // Only the first sensor whose device name matches subDid ignoring case is removed,
                // and then the loop stops. For example, "AB" removes a sensor named "ab".
                for (int i = 0; i < list.size(); i++) {
                    if (subDid.equalsIgnoreCase(list.get(i).getDeviceName())) {
                        list.remove(i);
                        break;
                    }
                }
                // The list was changed in place, so putting it back stores the same reference.
                sensorMap.put(swSid, list);
            }
        }
    }

    public void putSensors(String swSid, List<SensorDevice> list) {
        // A null list is ignored and any earlier list for the key stays; a non-null list replaces
        // it.
        if (list != null) {
            sensorMap.put(swSid, list);
        }
    }

    public void setDevices(List<DeviceInfo2> devices) {
        this.items = devices;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they do not follow a device when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwListViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the list's layout params are not applied to the row
            // root.
            convertView = inflater.inflate(R.layout.item_sw_list, null);
            holder = new SwListViewHolder();
            holder.idView = (TextView) convertView.findViewById(R.id.item_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.onlineCheck = (CheckBox) convertView.findViewById(R.id.item_online);
            holder.container = (LinearLayout) convertView.findViewById(R.id.item_content);
            // The row background comes from the current theme and is set once per inflated row.
            holder.container.setBackgroundResource(ThemeUtils.getListItemSelector());
            holder.ipView = (TextView) convertView.findViewById(R.id.item_ip);
            convertView.setTag(holder);
        } else {
            holder = (SwListViewHolder) convertView.getTag();
        }
        DeviceInfo2 item = getDevice(position);
        if (item != null) {
            // A new listener on each bind captures this row's position and device, so a recycled
            // view reports its current item, not an earlier one.
            SwListClickListener listener = new SwListClickListener(this, position, item);
            holder.container.setOnClickListener(listener);
            holder.nameView.setText(item.getDisplayText());
            holder.idView.setText(item.getSubDid());
            holder.icon.setOnClickListener(listener);
            // The check box reflects whether the transfer type is actionable, and the IP text is
            // written only in that case.
            if (isActionable(item.getTransferType())) {
                holder.onlineCheck.setChecked(true);
                holder.ipView.setText(item.getIpAddress());
            } else {
                holder.onlineCheck.setChecked(false);
            }
        }
        // The icon is reset to the default on every bind, even when the item is null.
        holder.icon.setImageResource(R.drawable.default_sw_bg);
        return convertView;
    }

}
