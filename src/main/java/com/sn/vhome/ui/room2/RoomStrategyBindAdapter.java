/*
 * List adapter for choosing one strategy to bind to a room: each row shows the strategy's
 * background image and name, and the row whose key equals filterKey is drawn selected. A tap goes
 * through StrategyItemClickListener2 to the base adapter's item click listener, and findSelected
 * turns the selected StrategyRecord into a ResRecord.
 */
package com.sn.vhome.ui.room2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.ui.strategy.StrategyDisplayUtils;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

public class RoomStrategyBindAdapter extends ListAdapter<StrategyRecord, StrategyItemHolder> {
    /**
     * Key of the selected strategy, in the form keyOf produces.
     */
    private String filterKey;

    public RoomStrategyBindAdapter(Context context, List<StrategyRecord> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_room_elem_bind_list;
    }

    @Override
    protected StrategyItemHolder createHolder() {
        return newHolder();
    }

    protected StrategyItemHolder newHolder() {
        return new StrategyItemHolder();
    }

    protected void initHolder(View view, StrategyItemHolder holder) {
        holder.itemLayout = view.findViewById(R.id.item_layout);
        holder.nameText = (TextView) view.findViewById(R.id.item_name);
        holder.imageView = (ImageView) view.findViewById(R.id.item_image);
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        // Redraws all rows so the selection highlight moves to the new key.
        notifyDataSetChanged();
    }

    protected void bindStrategy(StrategyItemHolder holder, int position) {
        StrategyRecord r = getItem(position);
        holder.imageView.setImageResource(StrategyDisplayUtils.getStrategyBg(r.getStrategyType(), r.getPrivateData()).getRes());
        holder.nameText.setText(r.getName());
        // Selection is recomputed on every bind because row views are recycled.
        holder.itemLayout.setSelected(StringUtils.equalsNullSafe(keyOf(r), this.filterKey));
        // A new listener per bind captures this row's position and record.
        holder.itemLayout.setOnClickListener(new StrategyItemClickListener2(this, position, r));
    }

    public static String keyOf(StrategyRecord r) {
        return r == null ? null : TextHelper.joinKeyPair(r.getDid(), r.getStrategyId());
    }

    /**
     * Linear scan that returns the first matching row converted to a ResRecord, or null when no
     * row matches.
     */
    public ResRecord findSelected() {
        for (StrategyRecord r : this.items) {
            if (StringUtils.equalsNullSafe(keyOf(r), this.filterKey)) {
                return toResRecord(r);
            }
        }
        return null;
    }

    /**
     * bindHolder only looks up views; per-row data is set later in fillItem.
     */
    @Override
    protected void bindHolder(View layout, StrategyItemHolder holder) {
        initHolder(layout, holder);
    }

    @Override
    protected void fillItem(StrategyItemHolder holder, int position) {
        bindStrategy(holder, position);
    }

    public ResRecord toResRecord(StrategyRecord r) {
        return r == null ? null : new ResRecord(r);
    }
}
