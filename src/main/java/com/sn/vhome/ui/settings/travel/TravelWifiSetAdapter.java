/*
 * Shows strings as rows with check boxes. The chosen ones live in selectedItems, matched by value
 * rather than position, so they stay checked when the list is replaced or rows are recycled.
 * WifiItemClickListener changes the selection, setSelectedItems loads it, and getSelectedItems
 * hands the list itself to the caller.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.HolderAdapter;
import com.sn.vhome.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelWifiSetAdapter extends HolderAdapter<WifiSetHolder> {
	ArrayList<String> selectedItems = new ArrayList<String>();
	
	public TravelWifiSetAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected void initViews(View view, WifiSetHolder holder) {
    	holder.itemLayout = view.findViewById(R.id.item_layout);
    	holder.itemLayout.setBackgroundResource(ThemeUtils.getListItemSelector());
        holder.text = (TextView) view.findViewById(R.id.item_text);
        holder.checkBox = (CheckBox) view.findViewById(R.id.item_check);
    }

    @Override
    protected void bindView(WifiSetHolder holder, int position) {
        String name = (String) this.getItem(position);
        holder.text.setText(name);
        
        // Every bind sets the check box one way or the other, because a recycled row still shows
        // the state of the item it held before.
        if (selectedItems != null && selectedItems.contains(name)) {//列表中已经含有这个bssid名字
        	holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
        
        // A new listener on each bind ties the click to this row's current name and holder.
        holder.itemLayout.setOnClickListener(new WifiItemClickListener(this, holder, name));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_travel_wifi_set_list;
    }

    @Override
    protected WifiSetHolder newHolder() {
        return new WifiSetHolder();
    }
    
    public ArrayList<String> getSelectedItems() {
		return selectedItems;
	}
    
    /**
     * Replaces the selection with items' elements, then redraws so the check boxes match.
     */
    public void setSelectedItems(List<String> items) {
    	selectedItems.clear();
    	selectedItems.addAll(items);
    	this.notifyDataSetChanged();
    }
}
