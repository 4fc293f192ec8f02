/*
 * List adapter for the add-device dialog. Each item is either an Integer device type code or some
 * other object. Integer items get an icon, a circular background and a name looked up through
 * DeviceCapabilityUtils. Any other object is drawn as the QR-scan entry. Rows reuse inflated views
 * through a DeviceTypeViewHolder kept in the view tag. setItems swaps the list and refreshes the
 * view, and DeviceTypeItemClickListener reads the same items back by position to choose the next
 * screen.
 */
package com.sn.vhome.ui.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

class DeviceTypeAdapter extends BaseAdapter {
    final DialogAddDeviceTypes dialogActivity;
    private Context context;
    /**
     * Raw list from the constructor or setItems; getCount and getItem read it directly, so it must
     * not be null.
     */
    private List<Object> items;

    public DeviceTypeAdapter(DialogAddDeviceTypes types, Context context, List items) {
        super();
        dialogActivity = types;
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Object> items) {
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
        DeviceTypeViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused, so findViewById is not repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_device_types, null);
            holder = new DeviceTypeViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_ava);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceTypeViewHolder) convertView.getTag();
        }

        Object o = getItem(position);
        if (o instanceof Integer) {
            int type = (Integer) o;
            holder.iconView.setImageResource(DeviceCapabilityUtils.getSmallIconRes(type));

            int res = DeviceCapabilityUtils.getCircleBgResForType(type);
            holder.iconView.setBackgroundResource(res);
            // Padding is reset to zero because a recycled row may still carry the iconPadding set
            // by the QR branch below.
            holder.iconView.setPadding(0, 0, 0, 0);

            // The checks run in order and the first match wins, so the explicit codes 4, 6 and 10
            // are interleaved with the DeviceCapabilityUtils predicates. A type matching none of
            // them leaves the text the recycled row or layout already had.
            if (type == -255) {
                holder.nameView.setText(R.string.add_device);
            } else if (type == 4) {
                holder.nameView.setText(R.string.ne200);
            } else if (DeviceCapabilityUtils.isNrTypeCode(type)) {
                holder.nameView.setText(R.string.nr200);
            } else if (type == 6) {
                holder.nameView.setText(R.string.ns);
            } else if (DeviceCapabilityUtils.isSnTypeCode(type)) {
                holder.nameView.setText(R.string.sn8002);
            } else if (DeviceCapabilityUtils.isSnOrHybridCode(type)) {
                holder.nameView.setText(R.string.np86);
            } else if (type == 10) {
                holder.nameView.setText(R.string.ni200);
            }
        } else {
            // Any non-Integer item is drawn as the QR-code scan entry, padded on all sides by the
            // dialog's iconPadding.
            holder.iconView.setImageResource(R.drawable.titlebar_ic_scan);
            holder.iconView.setBackgroundResource(R.drawable.device_shape_circle_bg_gw);
            holder.iconView.setPadding(dialogActivity.iconPadding, dialogActivity.iconPadding, dialogActivity.iconPadding, dialogActivity.iconPadding);
            holder.nameView.setText(R.string.scan_qrcode_add_device);
        }

        return convertView;
    }
}
