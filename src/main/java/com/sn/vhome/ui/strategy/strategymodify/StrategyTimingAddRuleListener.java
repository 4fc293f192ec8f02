/*
 * Opens the rule-selection screen so a linkage action can be added to a timed strategy in
 * StrategyTiming. It sends the same extras as the home screen's add listener: device, node,
 * strategy type and id, a title string, the add mode and the linkage type. The result returns
 * under request code 254.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;

class StrategyTimingAddRuleListener implements View.OnClickListener {
    final StrategyTiming timing;

    StrategyTimingAddRuleListener(final StrategyTiming ctx){
        timing = ctx;
    }

    @Override
    public void onClick(View view) {
        timing.adapter.notifyDataSetChanged();

        final Intent intent = new Intent(timing, DialogRuleSelect.class);
        intent.putExtra(IntentKey.did.getKey5(), timing.deviceId);
        intent.putExtra(IntentKey.nid.getKey5(), timing.nodeId);
        intent.putExtra(IntentKey.strategyType.getKey5(), timing.strategyType);
        intent.putExtra(IntentKey.title.getKey5(), timing.getString(R.string.strategy_rule_reactor_tag));
        intent.putExtra(IntentKey.strategyId.getKey5(), timing.strategyId);
        // The mode is sent as the enum constant's name under a literal key.
        intent.putExtra("INTENT_UISTATE_KEY",
                EditMode.add.toString());
        intent.putExtra(IntentKey.type.getKey5(),
                Ne500Defines.SubDevType.Linkage.toString());
        timing.startActivityForResult(intent, 254);

    }
}
