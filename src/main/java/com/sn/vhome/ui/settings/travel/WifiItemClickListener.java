/*
 * Toggles one row's check box and keeps adapter.selectedItems in step. It adds the item when the
 * box becomes checked and removes it when unchecked, without redrawing the list.
 */
package com.sn.vhome.ui.settings.travel;

import android.view.View;

class WifiItemClickListener implements View.OnClickListener{
	final TravelWifiSetAdapter adapter;
	final WifiSetHolder holder;
	final String item;
	
	WifiItemClickListener(TravelWifiSetAdapter adapter, WifiSetHolder holder, String item){
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (holder.checkBox.isChecked()) {
        	holder.checkBox.setChecked(false);
        	adapter.selectedItems.remove(item);
		}else {
			holder.checkBox.setChecked(true);
			adapter.selectedItems.add(item);
		}
	}
}
