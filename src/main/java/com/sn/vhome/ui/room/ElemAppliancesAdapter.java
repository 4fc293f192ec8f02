/*
 * Lists load appliances as selectable rows with an icon and a name, and tracks one selection by
 * appliance key. The createHolder, bindHolder and fillItem overrides delegate to newViewHolder,
 * initViews and bindItem. setSelectedKey and getSelectedAppliance share selectedKey, so the
 * highlighted row is the one that is returned.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class ElemAppliancesAdapter extends ListAdapter {
    /**
     * Key of the chosen appliance; it is null until setSelectedKey runs.
     */
    private String selectedKey;

    public ElemAppliancesAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    protected int getLayoutRes() {
        return R.layout.item_room_elem_list;
    }

    protected void initViews(View view, ApplianceViewHolder holder) {
        holder.nameText = ((TextView) view.findViewById(R.id.item_name));
        holder.layout = view.findViewById(R.id.item_layout);
        holder.iconImage = ((ImageView) view.findViewById(R.id.item_image));
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (ApplianceViewHolder) holder);
    }

    /**
     * Selection is a null-safe key comparison. A fresh listener is attached on each bind, so a
     * reused row reports its current position and appliance.
     */
    protected void bindItem(ApplianceViewHolder holder, int position) {
        Ne500Defines.LoadAppliance loadAppliance = (Ne500Defines.LoadAppliance) getItem(position);
        holder.nameText.setText(loadAppliance.getResName());
        holder.layout.setSelected(StringUtils.equalsNullSafe(loadAppliance.getKey(), this.selectedKey));
        holder.iconImage.setImageResource(loadAppliance.getRes());
        holder.layout.setOnClickListener(new ApplianceClickListener(this, position, loadAppliance));
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((ApplianceViewHolder) holder, position);
    }

    /**
     * Stores the key and notifies the adapter of the change, so the highlight follows the new key.
     */
    public void setSelectedKey(String key) {
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    protected ApplianceViewHolder newViewHolder() {
        return new ApplianceViewHolder();
    }

    /**
     * Returns the first appliance whose key matches selectedKey. It returns null when nothing
     * matches, which includes an empty list.
     */
    public Ne500Defines.LoadAppliance getSelectedAppliance() {
        Iterator iterator = this.items.iterator();
        do {
            if (!iterator.hasNext())
                return null;
            Ne500Defines.LoadAppliance loadAppliance = (Ne500Defines.LoadAppliance) iterator.next();
            if (!StringUtils.equalsNullSafe(loadAppliance.getKey(), this.selectedKey))
                continue;
            return loadAppliance;
        } while (true);
    }
}
