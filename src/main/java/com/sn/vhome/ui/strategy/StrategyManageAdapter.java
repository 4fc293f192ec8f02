/*
 * List adapter for strategy rows, built on HolderAdapter's holder pattern. createHolder makes an
 * empty StrategyViewHolder, bindHolder fills its layout, title and icon views from the row layout,
 * and fillItem writes the item at a position into it. Each row shows the strategy name and a
 * delete icon. The row and the icon get separate click listeners, each given this adapter, the
 * position and the record.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.HolderAdapter;
import com.sn.vhome.utils.ThemeUtils;

import java.util.List;

public class StrategyManageAdapter extends HolderAdapter<Object> {

    /**
     * Callback stored by setListener; the click listeners built in bindItem receive this adapter.
     */
    StrategyActionCallback listener;

    public StrategyManageAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return createViewHolder();
    }

    protected void bindViews(View rowView, StrategyViewHolder holder) {
        holder.layout = (LinearLayout) rowView.findViewById(R.id.download_model_layout);
        holder.layout.setBackgroundResource(ThemeUtils.getListItemSelector());
        holder.titleView = (TextView) rowView.findViewById(R.id.model_name);
        holder.iconView = (ImageView) rowView.findViewById(R.id.down_load_view);
    }

    @Override
    protected void bindHolder(View rowView, Object holder) {
        StrategyViewHolder itemHolder = (StrategyViewHolder) holder;
        bindViews(rowView, itemHolder);
    }

    public void setListener(StrategyActionCallback listener) {
        this.listener = listener;
    }

    protected void bindItem(StrategyViewHolder holder, int position) {
        // Items are cast to StrategyRecord, so the list has to hold only those despite its Object
        // type.
        StrategyRecord item = (StrategyRecord) getItem(position);
        // 名称
        String name = item.getName();
        holder.titleView.setText(name);

        holder.iconView.setImageResource(R.drawable.icon_delete_btn_selector32);

        // New listeners are made on each bind, so a recycled row carries its current position and
        // record.
        holder.layout.setOnClickListener(new StrategyPrimaryClickListener(this, position, item));
        holder.iconView.setOnClickListener(new StrategySecondaryClickListener(this, position, item));
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((StrategyViewHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_downloadmodel_item;
    }

    protected StrategyViewHolder createViewHolder() {
        return new StrategyViewHolder();
    }
}
