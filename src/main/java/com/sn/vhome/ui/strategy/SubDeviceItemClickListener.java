/*
 * Click handler for a row's name in SubDeviceRuleAdapter. It forwards the position and item
 * captured at bind time to the adapter's itemClickListener, if one is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

/** 名称点击：透传 position+item 给外层 itemClickListener。 */
class SubDeviceItemClickListener implements View.OnClickListener {
    final SubDeviceRuleAdapter adapter;
    final int position;
    final Object item;

    SubDeviceItemClickListener(SubDeviceRuleAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position, item);
        }
    }
}
