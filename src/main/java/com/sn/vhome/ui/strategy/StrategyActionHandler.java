/*
 * Turns row button presses into a confirmation prompt. It stores the chosen action in the static
 * DownloadStrategyModel.pendingAction, which StrategyConfirmListener reads when the prompt is
 * confirmed.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyRecord;

/**
 * 适配器交互回调：列表项「下载」/「删除」按钮点击。
 *
 * <p>下载 → 记 pendingAction=2、以"下载"文字弹出确认；
 * 删除 → 记 pendingAction=1、记 {@link DownloadStrategyModel#selectedIndex}、以"删除"文字弹出确认（记录非空时）。</p>
 */
class StrategyActionHandler implements StrategyActionCallback {
    final DownloadStrategyModel model;

    StrategyActionHandler(DownloadStrategyModel model) {
        this.model = model;
    }

    @Override
    public void onPrimaryAction(View view, int position, StrategyRecord record) {
        DownloadStrategyModel.pendingAction = 2;
        model.strategyDialog.setActionText(R.string.download);
        model.showPrompt(DownloadStrategyModel.pendingAction, record);
    }

    @Override
    public void onSecondaryAction(View view, int position, StrategyRecord record) {
        // The row index is saved before confirmation so that delete success can remove that row. A
        // null record still sets this state but shows no prompt.
        DownloadStrategyModel.pendingAction = 1;
        model.selectedIndex = position;
        model.strategyDialog.setActionText(R.string.delete);
        if (record != null) {
            model.showPrompt(DownloadStrategyModel.pendingAction, record);
        }
    }
}
