/*
 * Callback that ReactorRuleAdapter invokes when a reactor row is tapped or its delete button is
 * pressed.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.ReactorRecord;

/** Reactor 适配器交互回调：条目点击与删除。 */
public interface ReactorActionCallback {
    void onItemClick(View view, int position, ReactorRecord record);
    void onItemDelete(View view, int position);
}
