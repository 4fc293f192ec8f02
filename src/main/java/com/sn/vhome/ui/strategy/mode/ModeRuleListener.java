/*
 * Reacts to actions on a mode's rule list: a click opens the rule editor for that rule, while
 * revoke and delete only mark the mode as changed.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.RuleRecord;
import com.sn.vhome.ui.strategy.RuleItemActionListener;
import com.sn.vhome.ui.strategy.StrategyRule;

class ModeRuleListener implements RuleItemActionListener {
    final BaseModeActivity activity;

    ModeRuleListener(BaseModeActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(View view, int index, RuleRecord rec) {
        // Clicks do nothing while isModeEnabled is false.
        if (activity.isModeEnabled) {
            // editingPosition records the tapped index before the editor opens, ready for when the
            // result with request code 254 comes back.
            activity.editingPosition = index;
            Intent intent = new Intent(activity, StrategyRule.class);
            intent.putExtra(IntentKey.nid.getKeyName(), activity.nodeId);
            intent.putExtra(IntentKey.did.getKeyName(), activity.deviceId);
            intent.putExtra(IntentKey.strategyType.getKeyName(),
                    StrategyType.Sensor.getKey());
            intent.putExtra(IntentKey.position.getKeyName(), index);
            intent.putExtra(IntentKey.strategyId.getKeyName(), activity.strategyId);
            // Unlike the add listener, this passes the current uiState through and sends the rule
            // record itself as the classRecord extra.
            intent.putExtra("INTENT_UISTATE_KEY", activity.uiState.toString());
            intent.putExtra(IntentKey.classRecord.getKeyName(), rec);
            intent.putExtra(IntentKey.num.getKeyName(), StrategyNum.Complex.getKey());
            activity.startActivityForResult(intent, 254);
        }
    }

    @Override
    public void onItemRevoke(View view, int index, RuleRecord rec) {
        // dataChanged is the flag that the prompts in ModeDialogListener clear when changes are
        // discarded.
        activity.dataChanged = true;
    }

    @Override
    public void onItemDelete(View view, int index, RuleRecord rec) {
        activity.dataChanged = true;
    }
}
