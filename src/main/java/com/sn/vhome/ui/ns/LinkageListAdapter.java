/*
 * Adapter for the list of linkage devices. Its overridden hooks supply the row layout, create a
 * ViewHolder, look up the row views into it, and fill them from the SensorLinkage at each
 * position. Each fill also attaches a fresh ItemClickListener. That listener reads listener and
 * sensorType from this adapter when clicked, so setListener and setSensorType also affect rows
 * already on screen.
 */
package com.sn.vhome.ui.ns;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.main.StrategyItemListener;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

/**
 * 联动设备列表内容适配类
 */
public class LinkageListAdapter extends ListAdapter {
    /**
     * Read by ItemClickListener at click time; null means row clicks do nothing.
     */
    StrategyItemListener listener;
    /**
     * Passed unchanged with every row click; stays 0 until setSensorType is called.
     */
    int sensorType;

    public LinkageListAdapter(Context context, List items) {
        super(context, items);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    protected void bindViews(View view, ViewHolder holder) {
        holder.image = ((ImageView) view.findViewById(R.id.item_img));
        holder.nameText = ((TextView) view.findViewById(R.id.item_name));
        holder.actionText = ((TextView) view.findViewById(R.id.item_action_desc));
        holder.optionText = ((TextView) view.findViewById(R.id.item_option_desc));
        holder.rootLayout =  view.findViewById(R.id.item_layout);

        // Applies the theme's list item selector to each row root as its views are looked up.
        holder.rootLayout.setBackgroundResource(ThemeUtils.getListItemSelector());

    }

    @Override
    protected void bindHolder(View view, Object holder) {
        bindViews(view, (ViewHolder) holder);
    }

    public void setListener(StrategyItemListener listener) {
        this.listener = listener;
    }

    protected void bindItem(ViewHolder holder, int position) {
        SensorLinkage item = (SensorLinkage) getItem(position);
        if (item != null) {
            // A missing sensor type gives DeviceDisplay a null type string, and DeviceDisplay
            // picks the icon.
            String sensorType = null;
            if ((item.getSensorType() != null)) {
                sensorType = item.getSensorType().getValue();
            }
            DeviceDisplay displayValue = new DeviceDisplay(sensorType, DeviceKind.Linkage);
            holder.image.setImageResource(displayValue.getIconRes());
            holder.nameText.setText(item.getAlias());
            holder.optionText.setText(item.getLabel());
            holder.actionText.setText(item.getRemark());
        } else {
            holder.image.setImageBitmap(null);
            holder.nameText.setText(null);
            holder.optionText.setText(null);
            holder.actionText.setText(null);
        }

        // Replaced on every fill so a reused row reports its current position and item, even a
        // null one.
        holder.rootLayout.setOnClickListener(new ItemClickListener(this, position, item));
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.item_linkage_list;
    }

    @Override
    protected Object createHolder() {
        return createViewHolder();
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
}
