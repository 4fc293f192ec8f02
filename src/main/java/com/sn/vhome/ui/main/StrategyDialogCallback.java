/*
 * Prompt callback for deleting a strategy. The left button only dismisses, and the right one
 * deletes.
 */
package com.sn.vhome.ui.main;

import android.app.Dialog;

import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.widgets.PromptListener;

class StrategyDialogCallback implements PromptListener {
    final MainStrategyFragment owner;

    StrategyDialogCallback(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
        // Nothing to do
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // data must be a StrategyRecord. The delete goes out by nid, did and strategy id, and the
        // fragment reloads at once without waiting for a result. With no service, nothing happens.
        StrategyRecord strategy = (StrategyRecord) data;
        if (this.owner.service != null) {
            this.owner.service.deleteStrategy(strategy.getNid(), strategy.getDid(), strategy.getStrategyId());
            this.owner.reload();
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
        // Nothing to do
    }
}
