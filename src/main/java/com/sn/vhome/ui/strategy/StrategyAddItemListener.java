/*
 * Handles taps in the add-strategy list. A StrategyItem is passed to the dialog's onItemSelected.
 * A String item opens DownloadStrategyModel with the dialog's node and device ids and closes the
 * dialog.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.callback.ItemClickListener;

class StrategyAddItemListener implements ItemClickListener {
    final DialogStrategyAdd dialog;

    StrategyAddItemListener(DialogStrategyAdd dialogstrategyadd) {
        dialog = dialogstrategyadd;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        StrategyItem item = null;
        if (obj instanceof StrategyItem) {
            item = (StrategyItem) obj;
            dialog.onItemSelected(item);
        } else if (obj instanceof String) {
            String name = (String) obj;
            Intent intent = new Intent(dialog, DownloadStrategyModel.class);
            intent.putExtra(IntentKey.nid.getKey5(), dialog.nodeId);
            intent.putExtra(IntentKey.did.getKey5(), dialog.deviceId);
            dialog.startActivity(intent);
            dialog.finish();
        }
    }
}
