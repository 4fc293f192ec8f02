/*
 * Backs a checkable member list where each row shows a HomeItem's name, avatar and a checkbox. The
 * checked state lives in a position-keyed map, not in the items. The map is rebuilt with every
 * entry false whenever the list is set. toggle flips one entry and refreshes the list, and getView
 * reads the map so recycled row views show the right state.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.model.HomeItem;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check Members Adapter.
 */
public class CheckMemberAdapter extends BaseAdapter {

    private Context context;
    private List<HomeItem> items;
    /**
     * Maps each list position to its checked flag; resetChecked fills it with false for every
     * index 0..size-1.
     */
    private Map<Integer, Boolean> checkedStates;

    public CheckMemberAdapter(Context context, List<HomeItem> items) {

        super();
        this.context = context;
        this.items = items;
        checkedStates = new HashMap<Integer, Boolean>();
        resetChecked();
    }

    /**
     * Checks are keyed by position, not by item, so they must be cleared whenever the list
     * changes, or old flags would land on new items.
     */
    private void resetChecked() {
        checkedStates.clear();

        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void setItems(List<HomeItem> items) {
        this.items = items;
        resetChecked();
        this.notifyDataSetChanged();
    }

    public boolean toggle(int position) {
        // Unboxing throws NullPointerException for a position missing from the map, that is,
        // outside 0..size-1 of the last reset; with 3 items, toggle(1) turns false into true and
        // returns true.
        boolean value = !checkedStates.get(position);
        checkedStates.put(position, value);
        this.notifyDataSetChanged();
        return value;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_member_list, null);
            convertView.findViewById(R.id.item_layout).setBackgroundResource(ThemeUtils.getListItemSelector());
            holder.avatar = (ImageView) convertView.findViewById(R.id.check_img);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.nameText = (TextView) convertView.findViewById(R.id.check_nick);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        final HomeItem item = (HomeItem) getItem(position);
        // Shows the summary when present, otherwise the local part of the title as returned by
        // JidUtils.
        String displayText = item.summary == null ? JidUtils.getLocalPart(item.title) : item.summary;
        holder.nameText.setText(displayText);
        if (item.icon != null) {
            holder.avatar.setImageBitmap(item.icon);
        } else {
            // Without a bitmap, the row falls back to the type-0 small icon on the type-0 circle
            // background.
            holder.avatar.setImageResource(DeviceCapabilityUtils.getSmallIconRes(0));
            holder.avatar.setBackgroundResource(DeviceCapabilityUtils.getCircleBgResForType(0));
        }
        if (checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

}
