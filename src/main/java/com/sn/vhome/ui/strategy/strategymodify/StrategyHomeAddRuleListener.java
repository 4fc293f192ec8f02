/*
 * Opens the rule-selection screen so a new linkage action can be added to the strategy shown by a
 * StrategyHomeState activity. The launch carries the device, node, strategy type and id, a title
 * string and the add mode, and the result returns to the activity under request code 254.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;

class StrategyHomeAddRuleListener implements View.OnClickListener {
    final StrategyHomeState state;
    StrategyHomeAddRuleListener(final StrategyHomeState ctx){
        state = ctx;
    }

    @Override
    public void onClick(View v) {
        state.adapter.notifyDataSetChanged();

        final Intent intent = new Intent(state, DialogRuleSelect.class);
        intent.putExtra(IntentKey.did.getKey5(), state.deviceId);
        intent.putExtra(IntentKey.nid.getKey5(), state.nodeId);
        intent.putExtra(IntentKey.strategyType.getKey5(), state.strategyType);
        intent.putExtra(IntentKey.title.getKey5(), state.getString(R.string.strategy_rule_reactor_tag));
        intent.putExtra(IntentKey.strategyId.getKey5(), state.strategyId);
        // The mode is sent as the enum constant's name under a literal key, not through IntentKey.
        intent.putExtra("INTENT_UISTATE_KEY",
                EditMode.add.toString());
        intent.putExtra(IntentKey.type.getKey5(),
                Ne500Defines.SubDevType.Linkage.toString());
        state.startActivityForResult(intent, 254);
    }
}
