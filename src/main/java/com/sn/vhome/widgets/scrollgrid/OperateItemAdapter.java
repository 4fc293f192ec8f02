/*
 * Adapter for a single page of operation items. The constructor copies at most 8 items starting at
 * page*8 from the given list, and getView fills reused cell views with each item's name, icon and
 * mask background.
 */
package com.sn.vhome.widgets.scrollgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.ArrayList;
import java.util.List;

public class OperateItemAdapter extends BaseAdapter {

    private Context context;
    private List<OperateItem> items;

    public OperateItemAdapter(Context context, List<OperateItem> newItems,
            int page) {
        this.context = context;
        items = new ArrayList<OperateItem>();
        // For page 2, start is 16 and end is 24; with 19 items only indices 16 to 18 are copied,
        // and a page past the end gets an empty list.
        int start = page * 8;
        int end = start + 8;

        //build current page items
        for (int i = start; i < newItems.size() && i < end; i++) {
            items.add(newItems.get(i));
        }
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
        // The id is the position within this page, not the index in the full list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when no recycled view is passed in; recycled cells keep
        // their ViewHolder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_operate_gridview, null);
            viewHolder = new ViewHolder(this);

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.operate_item_icon);
            viewHolder.maskView = (ImageView)convertView.findViewById(R.id.operate_item_icon_mask);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.operate_item_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载数据显示
        final OperateItem item = items.get(position);
        
        // Every field is set on each call, so a recycled cell never shows data from a previous
        // item.
        viewHolder.labelView.setText(item.getName());
        if (item.getType() == 0) {
            viewHolder.maskView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.operate_bg_btn_selector));
            viewHolder.iconView.setImageResource(item.getIconRes());
        } else {
            viewHolder.maskView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.operate_bg_btn_selector));
            viewHolder.iconView.setImageResource(item.getIconRes());
        }
        
        return convertView;
    }

}
