/*
 * Shows floors as clickable text cells, one of them highlighted. The base adapter creates a
 * FloorViewHolder2, binds its text view from the item layout, then fills it for each position.
 * selectedId drives the highlight. Each cell's click goes through FloorItemClickListener to the
 * adapter's item click listener.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

public class FloorAdapter extends ListAdapter {
    /**
     * Floor id of the highlighted cell, compared with each record's floor id while binding.
     */
    String selectedId;

    public FloorAdapter(Context context, List items) {
        super(context, items);
    }

    @Override // com.sn.vhome.ui.base.ListAdapter
    protected Object createHolder() {
        return newViewHolder();
    }

    protected void initView(View convertView, FloorViewHolder2 holder) {
        holder.textView = (TextView) convertView.findViewById(R.id.item_text);
    }

    @Override // com.sn.vhome.ui.base.ListAdapter
    protected void bindHolder(View convertView, Object holder) {
        initView(convertView, (FloorViewHolder2) holder);
    }

    protected void bindItem(FloorViewHolder2 holder, int position) {
        FloorRecord floor = (FloorRecord) getItem(position);
        if (floor != null) {
            holder.textView.setText(floor.getName());
            // The text view's selected state marks the one floor whose id equals selectedId, and
            // it is recomputed on every bind.
            holder.textView.setSelected(StringUtils.equalsNullSafe(this.selectedId, floor.getFloorId()));
        }
        // The listener is attached even when the record is null, so a click then passes a null
        // item along.
        holder.textView.setOnClickListener(new FloorItemClickListener(this, position, floor));
    }

    protected FloorViewHolder2 newViewHolder() {
        return new FloorViewHolder2();
    }

    @Override // com.sn.vhome.ui.base.ListAdapter
    protected int getLayoutRes() {
        return R.layout.item_room2_floor_grid;
    }

    @Override // com.sn.vhome.ui.base.ListAdapter
    protected void fillItem(Object holder, int position) {
        bindItem((FloorViewHolder2) holder, position);
    }

    public void setSelectedId(String selectedId) {
        // Only a changed id calls notifyDataSetChanged, so selecting the same floor again does not
        // redraw the list.
        if (!StringUtils.equalsNullSafe(selectedId, this.selectedId)) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }
    }

    public String getSelectedId() {
        return this.selectedId;
    }
}
