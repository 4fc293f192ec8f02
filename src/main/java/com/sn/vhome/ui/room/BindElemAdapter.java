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

/**
 * List of bindable elements. A row is identified by the key joined from did, subDid and kid.
 */
public class BindElemAdapter extends ListAdapter {
    private String selectedKey;

    public BindElemAdapter(Context context, List paramList) {
        super(context, paramList);
    }

    @Override
    protected Object createHolder() {
        return newViewHolder();
    }

    protected int getLayoutRes() {
        return R.layout.item_room_elem_bind_list;
    }

    protected void initViews(View paramView, BindElemViewHolder paramBindElemViewHolder) {
        paramBindElemViewHolder.layout = paramView.findViewById(R.id.item_layout);
        paramBindElemViewHolder.nameText = ((TextView) paramView.findViewById(R.id.item_name));
        paramBindElemViewHolder.iconImage = ((ImageView) paramView.findViewById(R.id.item_image));
    }

    @Override
    protected void bindHolder(View paramView, Object paramHolder) {
        initViews(paramView, (BindElemViewHolder) paramHolder);
    }

    protected void bindItem(BindElemViewHolder paramBindElemViewHolder, int paramInt) {
        BindElemRecord record = (BindElemRecord) getItem(paramInt);
        // Rows with a kid show the sub key name after the element name, or the raw kid if there is
        // no sub key name.
        if (record.getKid() != null) {
            if (record.getSubKeyName() != null) {
                paramBindElemViewHolder.nameText
                        .setText(record.getName() + " " + record.getSubKeyName());
            } else {
                paramBindElemViewHolder.nameText
                        .setText(record.getName() + " " + record.getKid());
            }
        } else {
            paramBindElemViewHolder.nameText.setText(record.getName());
        }
        // The selection is compared against the same joined key that getSelectedRecord and
        // ElemHandler use. All three must build it the same way.
        paramBindElemViewHolder.layout.setSelected(
                StringUtils.equalsNullSafe(
                        TextHelper.joinKeyParts(record.getDid(), record.getSubDid(), record.getKid()),
                        this.selectedKey));
        // None and other records have no appliance icon, so any image left over from a recycled
        // row is cleared.
        if ((record.isNone()) || (record.isOther())) {
            paramBindElemViewHolder.iconImage.setImageBitmap(null);
        } else {
            paramBindElemViewHolder.iconImage.setImageResource(Ne500Defines.LoadAppliance.getLoadAppliance(
                    record.getCode()).getRes());
        }
        paramBindElemViewHolder.layout.setOnClickListener(new BindElemClickListener(this, paramInt, record));
    }

    @Override
    protected void fillItem(Object paramHolder, int paramInt) {
        bindItem((BindElemViewHolder) paramHolder, paramInt);
    }

    /**
     * Redraws the whole list so only the row with the new key stays highlighted.
     */
    public void setSelectedKey(String paramString) {
        this.selectedKey = paramString;
        notifyDataSetChanged();
    }

    protected BindElemViewHolder newViewHolder() {
        return new BindElemViewHolder();
    }

    /**
     * Returns the first record whose joined key equals selectedKey, or null if none matches.
     */
    public BindElemRecord getSelectedRecord() {
        Iterator localIterator = this.items.iterator();
        BindElemRecord localRecord;
        do {
            if (!localIterator.hasNext())
                return null;
            localRecord = (BindElemRecord) localIterator.next();
        } while (!StringUtils.equalsNullSafe(TextHelper.joinKeyParts(
                localRecord.getDid(), localRecord.getSubDid(), localRecord.getKid()),
                this.selectedKey));
        return localRecord;
    }
}
