/*
 * Lists sub-devices, event sources and remote devices as choices for a rule target, and marks the
 * row whose key matches selectedKey. keyOf builds a string key for each item type; its public
 * overload also maps defence and reactor records onto the same key form, so an existing rule can
 * find its target in the list. Binding a row sets its name, its selected state and a click
 * listener. setSelectedKey triggers a rebind, and findSelectedItem scans the items for the key.
 */
package com.sn.vhome.ui.strategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.ui.base.ListAdapter;
import com.sn.vhome.utils.StringUtils;

import java.util.List;

/**
 * 子设备/事件源选择列表适配器，继承 {@link ListAdapter}；按 key 标记选中项。
 */
public class SubDeviceRuleAdapter extends ListAdapter {
    /**
     * Null means nothing is selected; findSelectedItem then returns null.
     */
    private String selectedKey;

    public SubDeviceRuleAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Joins did, subDid and pid with underscores; for example, d1, 2 and 7 give "d1_2_7".
     */
    private static String keyOf(RemoteDevice item) {
        return item.getDid() + "_" + item.getSubDid() + "_" + item.getPid();
    }

    /**
     * Event sources are keyed on code and sn rather than on a device id.
     */
    private static String keyOf(Ne500Defines.EventSource eventSource) {
        return eventSource.getCode() + "_" + eventSource.getSn();
    }

    private static String keyOf(NeSubDeviceRecord item) {
        return item.getDid() + "_" + item.getSubDid();
    }

    /**
     * Returns null for null or for any type not listed. A defence or reactor record whose code and
     * subDid match an EventSource yields that source's code_sn key; otherwise it yields
     * did_subDid, the same form a NeSubDeviceRecord produces.
     */
    public static String keyOf(Object object) {
        if (object instanceof NeSubDeviceRecord) {
            return keyOf((NeSubDeviceRecord) object);
        } else if (object instanceof Ne500Defines.EventSource) {
            return keyOf((Ne500Defines.EventSource) object);
        } else if (object instanceof DefenceRecord) {
            DefenceRecord defenceRecord = (DefenceRecord) object;
            Ne500Defines.EventSource eventSource = Ne500Defines.EventSource.getEventSource(
                    defenceRecord.getCode(), defenceRecord.getSubDid());

            return (eventSource != null) ? keyOf(eventSource)
                    : defenceRecord.getDid() + "_" + defenceRecord.getSubDid();
        } else if (object instanceof ReactorRecord) {
            ReactorRecord reactorRecord = (ReactorRecord) object;
            Ne500Defines.EventSource eventSource = Ne500Defines.EventSource.getEventSource(
                    reactorRecord.getCode(), reactorRecord.getSubDid());

            return (eventSource != null) ? keyOf(eventSource)
                    : reactorRecord.getDid() + "_" + reactorRecord.getSubDid();
        } else if (object instanceof RemoteDevice) {
            return keyOf((RemoteDevice) object);
        }
        return null;
    }

    @Override
    protected Object createHolder() {
        return newHolder();
    }

    @Override
    protected void bindHolder(View convertView, Object holderObj) {
        bindHolderViews(convertView, (SubDeviceViewHolder) holderObj);
    }

    protected void bindHolderViews(View convertView, SubDeviceViewHolder holder) {
        holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
    }

    @Override
    protected void fillItem(Object holder, int position) {
        bindItem((SubDeviceViewHolder) holder, position);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_rule_subdev_list;
    }

    protected void bindItem(SubDeviceViewHolder holder, int position) {
        Object item = getItem(position);

        // A null item leaves the recycled row's views untouched.
        if (item != null) {
            if (item instanceof Ne500Defines.EventSource) {
                Ne500Defines.EventSource eventSource = (Ne500Defines.EventSource) item;
                holder.nameText.setText(eventSource.getNameRes());
            } else if (item instanceof NeSubDeviceRecord) {
                NeSubDeviceRecord neSubDeviceRecord = (NeSubDeviceRecord) item;
                holder.nameText.setText(neSubDeviceRecord.getName());
            } else if (item instanceof RemoteDevice) {
                RemoteDevice remoteDevice = (RemoteDevice) item;
                holder.nameText.setText(remoteDevice.getName());
            }

            // Keys are compared ignoring case, through StringUtils.
            holder.nameText.setSelected(StringUtils.equalsIgnoreCase(selectedKey, keyOf(item)));
            // The click only reports to itemClickListener; choosing a row does not change
            // selectedKey by itself.
            holder.nameText.setOnClickListener(new SubDeviceItemClickListener(this, position, item));
        }
    }

    protected SubDeviceViewHolder newHolder() {
        return new SubDeviceViewHolder();
    }

    /**
     * Rebinds the rows so the highlight moves to the row matching the new key.
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose key equals selectedKey, or null when no item matches or nothing
     * is selected.
     */
    public Object findSelectedItem() {
        if (selectedKey != null) {
            for (Object item : items) {
                String neKey = keyOf(item);

                if (selectedKey.equals(neKey)) {
                    return item;
                }
            }
        }
        return null;
    }

    public String getSelectedKey() {
        return selectedKey;
    }
}
