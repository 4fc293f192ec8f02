/*
 * List adapter that shows each sensor type string as an icon and a label. getView reuses rows
 * through a DeviceTypeViewHolder stored in the view tag, and builds a DeviceDisplay from the type
 * to pick both resources.
 */
package com.sn.vhome.ui.ns;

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

/**
 * <p>传感器设备类型列表Adapter
 */
public class DeviceTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> deviceTypes;

    /**
     * Only the list reference is kept, so later changes to it appear after notifyDataSetChanged.
     */
    public DeviceTypeAdapter(Context context,
            List<String> deviceTypes) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.deviceTypes = deviceTypes;
    }

    @Override
    public int getCount() {
        return this.deviceTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.deviceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and do not stay with an item
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        DeviceTypeViewHolder holder;
        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_device_type_list, null);
            holder = new DeviceTypeViewHolder();
            holder.typeImage = (ImageView) view
                    .findViewById(R.id.device_type_img);
            holder.typeName = (TextView) view
                    .findViewById(R.id.device_type_name);
            view.setTag(holder);
        } else {
            holder = (DeviceTypeViewHolder) view.getTag();
        }

        String deviceType = deviceTypes.get(position);
        // Each row passes kind NS, while SensorLinkageActivity looks up the same type with
        // DeviceKind.Linkage.
        DeviceDisplay deviceDisplay = new DeviceDisplay(deviceType, DeviceKind.NS);
        holder.typeImage.setImageResource(deviceDisplay.getIconRes());
        holder.typeName.setText(deviceDisplay.getLabelRes());
        
        return view;
    }

}
