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

/**
 * Grid of appliance types. At most one item is marked selected, by its key.
 */
public class ElemAppliancesAdapter extends ListAdapter {
    private String selectedKey;

    public ElemAppliancesAdapter(Context context, List paramList) {
        super(context, paramList);
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    protected int getLayoutRes() {
        return R.layout.item_room_elem_list;
    }

    protected void initViews(View paramView, ApplianceViewHolder paramApplianceViewHolder) {
        paramApplianceViewHolder.nameText = ((TextView) paramView.findViewById(R.id.item_name));
        paramApplianceViewHolder.layout = paramView.findViewById(R.id.item_layout);
        paramApplianceViewHolder.iconImage = ((ImageView) paramView.findViewById(R.id.item_image));
    }

    @Override
    protected void bindHolder(View paramView, Object paramHolder) {
        initViews(paramView, (ApplianceViewHolder) paramHolder);
    }

    protected void bindItem(ApplianceViewHolder paramApplianceViewHolder, int paramInt) {
        Ne500Defines.LoadAppliance loadAppliance = (Ne500Defines.LoadAppliance) getItem(paramInt);
        paramApplianceViewHolder.nameText.setText(loadAppliance.getResName());
        // If selectedKey is null, only an appliance with a null key would show as selected.
        paramApplianceViewHolder.layout.setSelected(StringUtils.equalsNullSafe(loadAppliance.getKey(), this.selectedKey));
        paramApplianceViewHolder.iconImage.setImageResource(loadAppliance.getRes());
        // A new listener is made on each bind, so the position and appliance always match the
        // recycled view's current item.
        paramApplianceViewHolder.layout.setOnClickListener(new ApplianceClickListener(this, paramInt, loadAppliance));
    }

    @Override
    protected void fillItem(Object paramHolder, int paramInt) {
        bindItem((ApplianceViewHolder) paramHolder, paramInt);
    }

    /**
     * Setting the key redraws every row so the old selection is cleared.
     */
    public void setSelectedKey(String paramString) {
        this.selectedKey = paramString;
        notifyDataSetChanged();
    }

    protected ApplianceViewHolder newViewHolder() {
        return new ApplianceViewHolder();
    }

    /**
     * Returns the first item whose key matches selectedKey. Returns null if none matches or the
     * list is empty.
     */
    public Ne500Defines.LoadAppliance getSelectedAppliance() {
        Iterator localIterator = this.items.iterator();
        do {
            if (!localIterator.hasNext())
                return null;
            Ne500Defines.LoadAppliance loadAppliance = (Ne500Defines.LoadAppliance) localIterator.next();
            if (!StringUtils.equalsNullSafe(loadAppliance.getKey(), this.selectedKey))
                continue;
            return loadAppliance;
        } while (true);
    }
}
