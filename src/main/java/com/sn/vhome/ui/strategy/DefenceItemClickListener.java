/*
 * Row click handler that DefenceRuleAdapter attaches in edit mode. It passes the view, plus the
 * position and record captured at bind time, to the adapter's callback if one is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.DefenceRecord;

/** 条目点击：适配器设置了回调时触发 {@code onItemClick}。 */
class DefenceItemClickListener implements View.OnClickListener {
    final DefenceRuleAdapter adapter;
    final int position;
    final DefenceRecord record;

    DefenceItemClickListener(DefenceRuleAdapter adapter, int position, DefenceRecord record) {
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
