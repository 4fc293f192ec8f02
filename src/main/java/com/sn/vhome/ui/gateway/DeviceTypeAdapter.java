/*
 * Shows a list of device type strings, each as a row with the icon and label that DeviceDisplay
 * resolves for that type under DeviceKind.Host. getCount, getItem and getView all read the same
 * list. The constructor stores the caller's list reference rather than copying it.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;

import java.util.List;

public class DeviceTypeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<String> types;
    private Context context;

    public DeviceTypeAdapter(Context context, List<String> types) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.types = types;
    }

    @Override
    public int getCount() {
        return this.types.size();
    }

    @Override
    public Object getItem(int position) {
        return this.types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply row positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceTypeViewHolder holder;
        // Android passes a non-null convertView when it recycles a row, so findViewById runs only
        // for freshly inflated rows; recycled rows get their DeviceTypeViewHolder back from the
        // view tag.
        if (convertView == null) {
            // Inflating with a null parent means layout params on the row layout's root are not
            // applied by the list.
            convertView = this.inflater.inflate(R.layout.item_device_type_list, null);
            holder = new DeviceTypeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.device_type_img);
            holder.name = (TextView) convertView.findViewById(R.id.device_type_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceTypeViewHolder) convertView.getTag();
        }

        String type = this.types.get(position);
        // The type string alone picks the icon and label; a new DeviceDisplay is built on every
        // bind.
        DeviceDisplay display = new DeviceDisplay(type, DeviceKind.Host);
        holder.icon.setImageResource(display.getIconRes());
        holder.name.setText(display.getLabelRes());

        return convertView;
    }
}
