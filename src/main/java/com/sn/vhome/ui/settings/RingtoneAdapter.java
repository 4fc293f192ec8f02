/*
 * Lists ringtone names and marks the row at selectedPosition with a visible check icon.
 * setSelectedPosition stores a new index and refreshes all rows, moving the mark. Rows are
 * inflated once and their views cached in an ItemViewHolder tag for reuse.
 */
package com.sn.vhome.ui.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.RingtoneItem;

import java.util.List;

public class RingtoneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RingtoneItem> ringtones;
    /**
     * -1 matches no row, so no check icon is shown. The constructor overwrites it with the
     * caller's index.
     */
    private int selectedPosition = -1;

    public RingtoneAdapter(Activity activity, List<RingtoneItem> ringtones, int selectedPosition) {
        this.inflater = activity.getLayoutInflater();
        this.ringtones = ringtones;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ringtones.size();
    }

    @Override
    public Object getItem(int position) {
        return ringtones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_ringtone_list, null);
            holder = new ItemViewHolder();
            holder.layout = (LinearLayout)view.findViewById(R.id.ringtone_list_item_content);
            holder.label = (TextView)view.findViewById(R.id.ringtone_list_item_name);
            holder.icon = (ImageView)view.findViewById(R.id.ringtone_list_item_check);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        RingtoneItem ringtone = (RingtoneItem) getItem(position);
        holder.label.setText(ringtone.name);
        // The else branch must hide the icon, because a recycled view may come from the previously
        // selected row. INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        if(position == selectedPosition){
            holder.icon.setVisibility(View.VISIBLE);
        } else{
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
