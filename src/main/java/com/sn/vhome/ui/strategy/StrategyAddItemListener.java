package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.callback.ItemClickListener;

class StrategyAddItemListener implements ItemClickListener {
    final DialogStrategyAdd a;

    StrategyAddItemListener(DialogStrategyAdd dialogstrategyadd) {
        a = dialogstrategyadd;
    }

    @Override
    public void onItemClick(View view, int pos, Object obj) {
        StrategyItem item = null;
        if (obj instanceof StrategyItem) {
            item = (StrategyItem) obj;
            a.onItemSelected(item);
        } else if (obj instanceof String) {
            String name = (String) obj;
            Intent intent = new Intent(a, DownloadStrategyModel.class);
            intent.putExtra(IntentKey.nid.getKey5(), a.nodeId);
            intent.putExtra(IntentKey.did.getKey5(), a.deviceId);
            a.startActivity(intent);
            a.finish();
        }
    }
}
