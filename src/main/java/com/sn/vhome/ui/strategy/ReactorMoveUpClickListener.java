/*
 * Moves a reactor record one slot earlier in the adapter's item list and rebinds; position 0 is
 * left unchanged. For [A,B,C] with C at position 2, removing C gives [A,B], and inserting at 1
 * gives [A,C,B].
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.ReactorRecord;

/** 上移按钮：position≠0 时把记录上移一位并刷新。 */
class ReactorMoveUpClickListener implements View.OnClickListener {
    final ReactorRuleAdapter adapter;
    final int position;
    final ReactorRecord record;

    ReactorMoveUpClickListener(ReactorRuleAdapter adapter, int position, ReactorRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (position != 0) {
            adapter.items.remove(record);
            adapter.items.add(position - 1, record);
            adapter.notifyDataSetChanged();
        }
    }
}
