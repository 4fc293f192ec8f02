/*
 * Opens the rule editor in add mode from a mode screen, but only after checking that the activity
 * still has room for another rule; otherwise it shows the limit message and stays on the screen.
 */
package com.sn.vhome.ui.strategy.mode;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyNum;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.StrategyRule;

class AddRuleClickListener implements android.view.View.OnClickListener {
    final BaseModeActivity activity;

    AddRuleClickListener(BaseModeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        // checkRuleCount(true) gates the add, and when it fails the toast formats
        // strategy_rule_max with the literal "5" as its argument.
        if (!activity.checkRuleCount(true)) {
            String sizeStr = "5";
            activity.showToastText(activity.getString(R.string.strategy_rule_max, sizeStr));
            return;
        }
        Intent intent = new Intent(activity, StrategyRule.class);
        intent.putExtra(IntentKey.nid.getKeyName(), activity.nodeId);
        intent.putExtra(IntentKey.did.getKeyName(), activity.deviceId);
        intent.putExtra(IntentKey.strategyType.getKeyName(),
                StrategyType.Sensor.getKey());
        // Position -1 marks a new rule, whereas ModeRuleListener passes the tapped index when
        // editing.
        intent.putExtra(IntentKey.position.getKeyName(), -1);
        intent.putExtra(IntentKey.strategyId.getKeyName(), activity.strategyId);
        intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());
        intent.putExtra(IntentKey.num.getKeyName(), StrategyNum.Complex.getKey());
        // Request code 255 returns to the activity's onActivityResult and separates added rules
        // from edits, which are started with 254.
        activity.startActivityForResult(intent, 255);
    }
}
