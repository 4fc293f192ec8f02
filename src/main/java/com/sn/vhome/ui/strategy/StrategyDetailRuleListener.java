/*
 * Reacts to actions on the rule rows of the strategy detail screen. A click records the edited
 * position and opens StrategyRule for result code 254. It passes the ids, strategy type, position,
 * record, the adapter's edit mode as text and the Complex strategy number key. Deleting or
 * restoring a rule only sets the changed flag, which the back button checks before leaving.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.RuleRecord;

class StrategyDetailRuleListener implements RuleItemActionListener {
    final StrategyDetail owner;

    StrategyDetailRuleListener(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position, RuleRecord record) {
        if (owner.checkClickInterval()) {
            // Remembered on the owner for when StrategyRule returns its result.
            owner.editRulePosition = position;
            Intent intent = new Intent(owner, StrategyRule.class);
            intent.putExtra(IntentKey.nid.getKey5(), owner.nid);
            intent.putExtra(IntentKey.did.getKey5(), owner.did);
            intent.putExtra(IntentKey.strategyType.getKey5(), owner.strategyType);
            intent.putExtra(IntentKey.position.getKey5(), position);
            intent.putExtra(IntentKey.strategyId.getKey5(), owner.strategyId);
            // The mode travels as its enum name under a literal key rather than an IntentKey.
            intent.putExtra("INTENT_UISTATE_KEY", owner.ruleAdapter.getMode().toString());
            intent.putExtra(IntentKey.classRecord.getKey5(), record);
            intent.putExtra(IntentKey.num.getKey5(), Ne500Defines.StrategyNum.Complex.getKey());
            owner.startActivityForResult(intent, 254);
        }
    }

    @Override
    public void onItemDelete(View view, int position, RuleRecord record) {
        owner.changed = true;
    }

    @Override
    public void onItemRevoke(View view, int position, RuleRecord record) {
        owner.changed = true;
    }
}
