/*
 * Runs the confirmed action. On the right button it dismisses the prompt, reads
 * DownloadStrategyModel.pendingAction and, through the model's service, starts a download (2) or a
 * delete (1) behind a progress dialog. The left button only dismisses the prompt.
 */
package com.sn.vhome.ui.strategy;

import android.app.Dialog;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.widgets.PromptListener;

/**
 * 下载/删除确认监听器，在确认时分发 service 调用。
 */
class StrategyConfirmListener implements PromptListener {
    final DownloadStrategyModel model;

    StrategyConfirmListener(DownloadStrategyModel model) {
        this.model = model;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        StrategyRecord strategyRecord = (StrategyRecord) data;
        // Without a service nothing is sent, but the prompt has already been dismissed.
        if (model.nexusService == null) {
            return;
        }

        switch (DownloadStrategyModel.pendingAction) {
            case 2: // 策略下载
                model.showProgress(R.string.downloading);
                model.nexusService.downloadStrategy(model.networkId, model.deviceId, strategyRecord.getStrategyId());
                break;

            case 1: // 删除策略
                model.showProgress(R.string.deleting);
                model.nexusService.deleteStrategyModel(model.networkId, model.deviceId, strategyRecord.getStrategyId());
                break;

            // Any other pending value only closes the prompt.
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
    }
}
