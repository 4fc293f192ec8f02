/*
 * Forwards a row click to the adapter's item click listener, along with the position and item
 * captured at bind time. If no listener is set, the click does nothing.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

/**
 * 底层之家列表操作按钮监听器
 * 
 * @Title GwHomeListAdapter.java
 */

class GwItemClickListener2 implements View.OnClickListener {

	private final int position;
	private final Object item;
	
	private final GwHomeListAdapter adapter;

	GwItemClickListener2(GwHomeListAdapter adapter, int pos, Object item) {
		
		this.adapter = adapter;
		
		this.position = pos;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			this.adapter.itemClickListener.onItemClick(v, position, item);
		}
	}

}
