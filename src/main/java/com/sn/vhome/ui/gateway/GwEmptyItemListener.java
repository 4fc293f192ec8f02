/*
 * Long-press callback holding a GWHome2 host; onItemLongClick ignores the view, position and item
 * it receives.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.ui.callback.ItemLongClickListener;

class GwEmptyItemListener implements ItemLongClickListener {
	final GWHome2 home;
	GwEmptyItemListener(GWHome2 home) {
		this.home = home;
	}
	@Override
	public void onItemLongClick(View view, int position, Object o) {
		
	}
}
