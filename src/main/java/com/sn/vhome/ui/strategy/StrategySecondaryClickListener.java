/*
 * Click handler for a strategy row's secondary button. It passes the position and record captured
 * at bind time to the adapter's listener, and does nothing when no listener is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.StrategyRecord;

/**
 * 条目次按钮（删除）点击：适配器设置了回调时，把位置与记录转交给回调。
 */
class StrategySecondaryClickListener implements View.OnClickListener {
    final StrategyManageAdapter adapter;
    final int position;
    final StrategyRecord record;

    StrategySecondaryClickListener(StrategyManageAdapter adapter, int position, StrategyRecord record) {
        this.adapter = adapter;
        this.position = position;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSecondaryAction(v, position, record);
        }
    }
}
