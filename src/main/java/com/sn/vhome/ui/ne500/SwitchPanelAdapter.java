/*
 * Lists switch keys as rows whose icon shows each key's on/off state. putValue stores status
 * strings by key id, and fillItem reads them, selecting the icon when the value is open. Clicks
 * and long presses on the icon reach the adapter's item listeners through SwitchClickListener and
 * SwitchLongClickListener. The first and last rows show extra top and bottom views, so a single
 * row shows both.
 */
package com.sn.vhome.ui.ne500;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.base.ListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchPanelAdapter extends ListAdapter<SubKeyRecord,SwitchViewHolder> {


    public SwitchPanelAdapter(Context context,List<SubKeyRecord> items){
        super(context,items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_ne500_sensor_switchpanel_list;
    }

    @Override
    protected void bindHolder(View view, SwitchViewHolder holder) {
        holder.bottomView = view.findViewById(R.id.item_bottom_view);
        holder.topView = view.findViewById(R.id.item_top_view);
        holder.nameView = (TextView)view.findViewById(R.id.item_name);
        holder.iconView = (ImageView)view.findViewById(R.id.item_image);
    }

    @Override
    protected void fillItem(SwitchViewHolder holder,int position){
        // Only row 0 shows the top view and only the last row shows the bottom view; every row
        // sets both because views are recycled.
        if(position == 0){
            holder.topView.setVisibility(View.VISIBLE);
        }else{
            holder.topView.setVisibility(View.GONE);
        }
        if(position == getCount() - 1){
            holder.bottomView.setVisibility(View.VISIBLE);
        }else{
            holder.bottomView.setVisibility(View.GONE);
        }
        SubKeyRecord record = getItem(position);
        // A null record clears the listeners, text and image, so a recycled row keeps nothing from
        // its earlier item.
        if(record == null) {
            holder.iconView.setOnClickListener(null);
            holder.iconView.setOnLongClickListener(null);
            holder.nameView.setText(null);
            holder.iconView.setImageBitmap(null);
        }else{
            String statusValue = getValue(record.getKid());
            // A key with no stored value counts as off.
            if(statusValue != null && Ne500Defines.SwitchValue.isOpen(statusValue)){
                holder.iconView.setSelected(true);
            }else{
                holder.iconView.setSelected(false);
            }
            holder.nameView.setText(SubDevUtil.getRecordName(context,record));
            // New listeners are made on every bind so they carry this row's position and record.
            holder.iconView.setOnClickListener(new SwitchClickListener(this,position,record));
            holder.iconView.setOnLongClickListener(new SwitchLongClickListener(this,position,record));
        }

    }

    @Override
    protected SwitchViewHolder createHolder() {
        return new SwitchViewHolder();
    }

    /**
     * Holds the latest status per key id. putValue overwrites any earlier value, and a row shows
     * the new value only when fillItem runs for it again.
     */
    private Map<String,String> valueMap = new HashMap<String,String>();
    public void putValue(String subKid,String value){
        valueMap.put(subKid,value);
    }

    public String getValue(String subKid){
        // A null key returns null without touching the map.
        return subKid == null ? null : valueMap.get(subKid);
    }
}
