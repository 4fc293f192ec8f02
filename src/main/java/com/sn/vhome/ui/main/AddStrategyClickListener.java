/*
 * Handles the add button on the strategy page. It looks up the roster of the page the view pager
 * is showing. It then reads two per-device flags that the pager adapter holds and opens either the
 * strategy-add dialog, after a limit check, or the sensor-select dialog, passing nid and did as
 * extras. With no roster for the page it only shows a toast.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.InternalModeId;
import com.sn.vhome.model.ne500.RosterStrategyRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.ui.strategy.DialogSensorSelect;
import com.sn.vhome.ui.strategy.DialogStrategyAdd;

class AddStrategyClickListener implements View.OnClickListener {
    final MainStrategyFragment owner;

    AddStrategyClickListener(MainStrategyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RosterStrategyRecord rosterStrategyRecord = this.owner.pagerAdapter.getRoster(this.owner.viewPager.getCurrentItem());
        if (rosterStrategyRecord == null) {
            this.owner.showToast(R.string.none_support_gw);
            return;
        }
        // This flag comes from the adapter's expanded map, which the handler's 235 message fills.
        // A null entry counts as false.
        Boolean isGateway = this.owner.pagerAdapter.getExpanded(rosterStrategyRecord.getDid());
        if (isGateway != null && isGateway) {
            int strategySize = 0;
            for (Object item : rosterStrategyRecord.getStrategyList()) {
                if (item != null && (item instanceof StrategyRecord)) {
                    StrategyRecord strategy = (StrategyRecord) item;
                    // Only user strategies are counted, so internal mode ids and hint entries are
                    // skipped. Example: 51 counted entries exceed 50 and show the limit toast,
                    // while 50 still open the dialog.
                    if (InternalModeId.getValue(strategy.getStrategyId()) == null
                            && (strategy.getPrivateData() == null || !strategy.getPrivateData().isHint())) {
                        strategySize++;
                    }
                }
            }
            if (strategySize > 50) {
                this.owner.showToast(R.string.scene_max);
                return;
            }
            Intent intent = new Intent(this.owner.context, DialogStrategyAdd.class);
            intent.putExtra(IntentKey.nid.getKey5(), rosterStrategyRecord.getNid());
            intent.putExtra(IntentKey.did.getKey5(), rosterStrategyRecord.getDid());
            this.owner.startActivity(intent);
            return;
        }
        // This is reached when the first flag is not true. The flag comes from the enabled map
        // (message 236), and if it is also not true the click does nothing.
        Boolean supportSensor = this.owner.pagerAdapter.getEnabled(rosterStrategyRecord.getDid());
        if (supportSensor != null && supportSensor) {
            Intent intent = new Intent(this.owner.context, DialogSensorSelect.class);
            intent.putExtra(IntentKey.nid.getKey5(), rosterStrategyRecord.getNid());
            intent.putExtra(IntentKey.did.getKey5(), rosterStrategyRecord.getDid());
            this.owner.startActivity(intent);
        }
    }
}
