/*
 * Lists bind element records as selectable rows and marks one row as selected by its composite
 * key. The createHolder, bindHolder and fillItem overrides delegate to newViewHolder, initViews
 * and bindItem. Those methods cache the row views, then write each row's name, selection state,
 * icon and click listener. setSelectedKey stores the same joined did/subDid/kid string that
 * bindItem compares and getSelectedRecord searches for, so the highlighted row and the returned
 * record agree.
 */
package com.sn.vhome.ui.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.BindElemRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.Iterator;
import java.util.List;

public class BindElemAdapter extends ListAdapter {
    /**
     * Joined did/subDid/kid key of the chosen record; it is null until setSelectedKey is called.
     */
    private String selectedKey;

    public BindElemAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    protected int getLayoutRes() {
        return R.layout.item_room_elem_bind_list;
    }

    protected void initViews(View view, BindElemViewHolder holder) {
        holder.layout = view.findViewById(R.id.item_layout);
        holder.nameText = ((TextView) view.findViewById(R.id.item_name));
        holder.iconImage = ((ImageView) view.findViewById(R.id.item_image));
    }

    @Override
    protected void bindHolder(View view, Object holder) {
        initViews(view, (BindElemViewHolder) holder);
    }

    /**
     * Row label: with no kid, only the name. With a kid, the name plus the sub key name when there
     * is one, otherwise the kid. For example, name Lamp and kid 2 with no sub key name give "Lamp
     * 2".
     */
    protected void bindItem(BindElemViewHolder holder, int position) {
        BindElemRecord record = (BindElemRecord) getItem(position);
        if (record.getKid() != null) {
            if (record.getSubKeyName() != null) {
                holder.nameText
                        .setText(record.getName() + " " + record.getSubKeyName());
            } else {
                holder.nameText
                        .setText(record.getName() + " " + record.getKid());
            }
        } else {
            holder.nameText.setText(record.getName());
        }
        // A row is selected only when its joined key equals selectedKey under the null-safe
        // comparison.
        holder.layout.setSelected(
                StringUtils.equalsNullSafe(
                        TextHelper.joinKeyParts(record.getDid(), record.getSubDid(), record.getKid()),
                        this.selectedKey));
        // None and other records show no icon. Every other record takes its icon from the load
        // appliance looked up by its code.
        if ((record.isNone()) || (record.isOther())) {
            holder.iconImage.setImageBitmap(null);
        } else {
            holder.iconImage.setImageResource(Ne500Defines.LoadAppliance.getLoadAppliance(
                    record.getCode()).getRes());
        }
        // A new listener is made on each bind, so a reused row reports its current position and
        // record.
        holder.layout.setOnClickListener(new BindElemClickListener(this, position, record));
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((BindElemViewHolder) holder, position);
    }

    /**
     * Stores the key and notifies the adapter of the change, so rows pick up the new highlight
     * when they are bound again.
     */
    public void setSelectedKey(String key) {
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    protected BindElemViewHolder newViewHolder() {
        return new BindElemViewHolder();
    }

    /**
     * Linear scan that returns the first record whose joined key matches selectedKey. It returns
     * null when nothing matches or the list is empty.
     */
    public BindElemRecord getSelectedRecord() {
        Iterator iterator = this.items.iterator();
        BindElemRecord record;
        do {
            if (!iterator.hasNext())
                return null;
            record = (BindElemRecord) iterator.next();
        } while (!StringUtils.equalsNullSafe(TextHelper.joinKeyParts(
                record.getDid(), record.getSubDid(), record.getKid()),
                this.selectedKey));
        return record;
    }
}
