/*
 * Callback a strategy list adapter uses for a row's primary and secondary buttons, each receiving
 * the row's record.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.StrategyRecord;

/**
 * 策略列表条目的「下载 / 删除」交互回调。
 */
public interface StrategyActionCallback {
    void onPrimaryAction(View view, int position, StrategyRecord record);
    void onSecondaryAction(View view, int position, StrategyRecord record);
}
