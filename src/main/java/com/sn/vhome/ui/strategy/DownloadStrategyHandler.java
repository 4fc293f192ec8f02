/*
 * Applies the results of strategy list, download and delete requests to DownloadStrategyModel,
 * keyed by msg.what from 0xe1 to 0xe6. Every case first dismisses the progress dialog, and the
 * failure cases show msg.obj as toast text. Delete success relies on model.selectedIndex, set
 * before the request, to know which row to drop; codes outside these six are ignored.
 */
package com.sn.vhome.ui.strategy;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyInfoRecord;

import java.util.List;

/**
 * 处理策略列表加载、策略下载与删除结果的 {@link android.os.Handler}。
 */
class DownloadStrategyHandler extends Handler {
    final DownloadStrategyModel model;

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so the
     * handler must be created on a thread that has one.
     */
    DownloadStrategyHandler(DownloadStrategyModel model) {
        super();
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0xe1: // 策略列表加载成功
                model.dismissProgressDialog();
                if (msg.obj != null) {
                    model.strategyList.clear();
                    model.strategyList = (List) msg.obj;
                    model.downloadAdapter.setItems(model.strategyList);
                }
                break;

            case 0xe2: // 策略列表加载失败
                model.dismissProgressDialog();
                model.showToastText((String) msg.obj);
                break;

            case 0xe3: // 策略下载成功 — 打开策略
                model.dismissProgressDialog();
                if (msg.obj != null) {
                    model.strategyInfo = (StrategyInfoRecord) msg.obj;
                    model.openStrategyEditor(model.strategyInfo);
                } else {
                    model.showToast(R.string.unknown_error);
                }
                break;

            case 0xe4: // 策略下载失败
                model.dismissProgressDialog();
                model.showToastText((String) msg.obj);
                break;

            case 0xe5: // 删除成功 — 移除列表项 + 刷新适配器
                model.dismissProgressDialog();
                // An index of -1 means no pending delete. With three rows and selectedIndex 1, the
                // middle row is removed and the index is reset to -1.
                if (model.selectedIndex != -1 && model.selectedIndex < model.strategyList.size()) {
                    model.strategyList.remove(model.selectedIndex);
                    model.selectedIndex = -1;
                    model.showToast(R.string.delete_success);
                }
                model.downloadAdapter.setItems(model.strategyList);
                break;

            case 0xe6: // 删除失败
                model.dismissProgressDialog();
                model.showToastText((String) msg.obj);
                model.selectedIndex = -1;
                break;
        }
    }
}
