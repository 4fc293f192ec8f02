/*
 * Handles the buttons of the prompt dialog that StrategyModifyBase.createDialog builds, using the
 * tag set by showPrompt to tell the two prompts apart. Tag 0 asks before leaving edit or add mode
 * without saving. Tag 1, shown after a strategy is added, offers to run a one-click strategy or to
 * enable any other type. Both buttons dismiss the dialog before acting. A service call that
 * returns an offline code dismisses the dialog instead of showing progress.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.app.Dialog;
import android.util.Log;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class PromptDialogListener implements PromptListener {
    final StrategyModifyBase host;

    PromptDialogListener(StrategyModifyBase host) {
        this.host = host;
    }

    @Override
    public void onCancel(Dialog dialog, Object tag) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object tag) {
        // 关闭弹出框
        dialog.dismiss();
        // The tag is the int passed to showPrompt, so the cast unboxes it. With tag 1 the left
        // button closes the screen without running or enabling; with tag 0 it only closes the
        // dialog, and the user stays in the current mode.
        switch ((Integer) tag) {
            case 1:
                host.finish();
                break;
        }
    }

    @Override
    public void onRightClick(Dialog dialog, Object tag) {
        // 关闭弹出框
        dialog.dismiss();
        switch ((Integer) tag) {
            case 0:
                // Discarding changes: edit mode reloads the last stored rule in view mode, and add
                // mode closes the screen because nothing was stored; view mode does nothing here.
                switch (host.uiState) {
                    case edit:
                        host.setUiState(EditMode.view);
                        host.loadRule(host.rule);
                        break;
                    case add:
                        host.finish();
                        break;
                }
                break;
            case 1:
                int resultCode;
                // The type key decides whether the new strategy is executed at once or only
                // enabled.
                if (Ne500Defines.StrategyType.Onclick.getKey().equals(host.strategyType)) {
                    // 弹确定框调用oneclick接口
                    Log.d("strategybase ", "onPromPtRightBtnClick: onclick");
                    // Without a bound service nothing is sent and no progress is shown.
                    if (host.nexusService != null) {
                        resultCode = host.nexusService.executeOneClick(host.nodeId, host.deviceId, host.strategyId);
                        if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                            Log.d("strategybase ", "onPromPtRightBtnClick: dismiss  one click");
                            host.dismissDialog();
                        } else {
                            host.showProgressDialog();
                        }
                    }
                } else {
                    Log.d("strategybase ", "onPromPtRightBtnClick: no one click");
                    if (host.nexusService != null) {
                        resultCode = host.nexusService.setStrategyEnabled(host.nodeId, host.deviceId,
                                host.strategyId, true);
                        if (DeviceCapabilityUtils.isOfflineCode(resultCode)) {
                            Log.d("strategybase ", "onPromPtRightBtnClick: dismiss no one click");
                            host.dismissDialog();
                        } else {
                            host.showProgressDialog();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }
}
