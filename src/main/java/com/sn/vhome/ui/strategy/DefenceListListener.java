/*
 * Handles taps on the defence (trigger) rows of the StrategyRule screen. A delete removes the row
 * and marks the rule as modified. A click on a record that is not missed, for an editable strategy
 * type, opens DialogRuleSelect in edit state under request code 253. Before the launch, the tapped
 * position is saved in pendingIndex. Both actions are throttled by the rule's checkClickInterval.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.DefenceRecord;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyType;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.ui.mode.EditMode;

class DefenceListListener implements DefenceActionCallback {

    /**
     * The owning activity: it holds the list, the adapter and the rule state changed here, and it
     * is the Context used to build the Intent.
     */
    final StrategyRule rule;

    DefenceListListener(StrategyRule rule) {
        this.rule = rule;
    }

    @Override
    public void onItemDelete(View view, int position) {
        // When checkClickInterval returns false, the tap is dropped without any feedback.
        if (rule.checkClickInterval()) {
            rule.defenceList.remove(position);
            // The adapter receives the shortened list so that it redraws, and
            // updateDefenceVisibility then refreshes the defence section.
            rule.defenceAdapter.setItems(rule.defenceList);
            rule.updateDefenceVisibility();
            rule.modified = true;
        }
    }

    @Override
    public void onItemClick(View view, int position, DefenceRecord record) {
        if (rule.checkClickInterval()) {
            // Missed records, and strategy types that StrategyType.isEditabled rejects, are not
            // opened, and nothing is shown to the user.
            if (!record.isMissed()) {
                if (StrategyType.isEditabled(rule.strategyType)) {
                    rule.pendingIndex = position;

                    Intent intent = new Intent(rule,
                            DialogRuleSelect.class);
                    intent.putExtra(IntentKey.did.getKey(),
                            rule.did);
                    intent.putExtra(IntentKey.nid.getKey(),
                            rule.nid);
                    intent.putExtra(IntentKey.strategyType.getKey(),
                            rule.strategyType);
                    // The event source extra is added only when a source is known, and it is
                    // passed in its string form.
                    if (rule.eventSource != null) {
                        intent.putExtra(IntentKey.source.getKey(),
                                rule.eventSource.toString());
                    }
                    intent.putExtra(IntentKey.title.getKey(), rule.getString(R.string.strategy_rule_defence_tag));
                    intent.putExtra(IntentKey.strategyId.getKey(), rule.strategyId);
                    intent.putExtra(IntentKey.data.getKey(), SubDeviceRuleAdapter.keyOf(record));
                    // The UI state goes under a literal key rather than an IntentKey, and Trigger
                    // marks this launch as coming from a defence row.
                    intent.putExtra("INTENT_UISTATE_KEY", EditMode.edit.toString());
                    intent.putExtra(IntentKey.type.getKey(),
                            SubDevType.Trigger.toString());
                    intent.putExtra(IntentKey.classRecord.getKey(), record);

                    rule.startActivityForResult(intent, 253);
                }
            }
        }
    }
}
