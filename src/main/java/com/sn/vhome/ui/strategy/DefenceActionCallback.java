/*
 * Callback that DefenceRuleAdapter invokes when a defence row is tapped or its delete button is
 * pressed.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.DefenceRecord;

/**
 * 防区适配器的交互回调：条目点击与删除。
 */
public interface DefenceActionCallback {
    void onItemClick(View view, int position, DefenceRecord record);
    void onItemDelete(View view, int position);
}
