/*
 * Moves a reactor record one slot later in the adapter's item list and rebinds; the last position
 * is left unchanged. For [A,B,C] with B at position 1, removing B gives [A,C], and inserting at 2
 * gives [A,C,B].
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.ReactorRecord;

/** 下移按钮：position 不是末尾时把记录下移一位并刷新。 */
class ReactorMoveDownClickListener implements View.OnClickListener {
    final ReactorRuleAdapter adapter;
    final int position;
    final ReactorRecord record;

    ReactorMoveDownClickListener(ReactorRuleAdapter adapter, int position, ReactorRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (position != adapter.getCount() - 1) {
            adapter.items.remove(record);
            adapter.items.add(position + 1, record);
            adapter.notifyDataSetChanged();
        }
    }
}
