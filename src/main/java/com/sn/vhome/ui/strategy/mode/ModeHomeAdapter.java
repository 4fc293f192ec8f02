/*
 * RecyclerView adapter for the home screen's entries: it holds a reference to the caller's list,
 * inflates one item layout per holder and binds only an icon for each entry. setItems swaps in a
 * list and redraws every row.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sn.vhome.R;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.DeviceDisplay;
import com.sn.vhome.model.DeviceKind;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.List;

public class ModeHomeAdapter extends RecyclerView.Adapter<ModeItemHolder> {
    private Context context;
    private List<AccessEntry> items;

    public ModeHomeAdapter(Context context, List<AccessEntry> items) {
        this.context = context;
        // The list is kept by reference, so changes the owner makes show up once the adapter is
        // notified.
        this.items = items;
    }

    private AccessEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ModeItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ModeItemHolder modeItemHolder, int i) {
        bindItem(modeItemHolder, i);
    }

    public void bindItem(ModeItemHolder holder, int pos) {
        AccessEntry item = getItem(pos);

        // The vendor type comes from the entry's model, ip and remark, and DeviceDisplay combines
        // it with the Host kind to give the icon resource.
        String type =
                DeviceCapabilityUtils.resolveVendorType(item.model, item.ip, item.remark);
        DeviceDisplay dd = new DeviceDisplay(type, DeviceKind.Host);
        holder.icon.setImageResource(dd.getIconRes());
    }

    public void setItems(List<AccessEntry> items) {
        this.items = items;
        // notifyDataSetChanged rebinds all rows, because no finer-grained change is reported.
        notifyDataSetChanged();
    }

    public ModeItemHolder createItemHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mode_home_recycler, null);
        return new ModeItemHolder(view);
    }
}
