/*
 * Row click handler that ReactorRuleAdapter attaches in edit mode. It passes the view, plus the
 * position and record captured at bind time, to the adapter's callback if one is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.ReactorRecord;

/** 条目点击：适配器设置了回调时触发 {@code onItemClick}。 */
class ReactorItemClickListener implements View.OnClickListener {
    final ReactorRuleAdapter adapter;
    final int position;
    final ReactorRecord record;

    ReactorItemClickListener(ReactorRuleAdapter adapter, int position, ReactorRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mItemButtonOnclickInterface != null) {
            adapter.mItemButtonOnclickInterface.onItemClick(v, position, record);
        }
    }
}
