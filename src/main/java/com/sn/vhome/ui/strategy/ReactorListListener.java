/*
 * Handles taps on the reactor (linkage) rows of the StrategyRule screen, in the same way as
 * DefenceListListener. A delete removes the row and flags the rule as modified. A click on a
 * record that is not missed opens DialogRuleSelect in edit state under request code 252. Unlike
 * the defence path, this path does not check whether the strategy type is editable, passes no
 * event source and calls no visibility update.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.ui.mode.EditMode;

class ReactorListListener implements ReactorActionCallback {

    final StrategyRule rule;

    ReactorListListener(StrategyRule rule) {
        this.rule = rule;
    }

    @Override
    public void onItemDelete(View view, int position) {
        // Taps inside the click interval are ignored.
        if (rule.checkClickInterval()) {
            rule.reactorList.remove(position);
            rule.reactorAdapter.setItems(rule.reactorList);
            rule.modified = true;
        }
    }

    @Override
    public void onItemClick(View view, int position, ReactorRecord record) {
        if (rule.checkClickInterval()) {
            if (!record.isMissed()) {

                // pendingIndex holds the edited row's position while DialogRuleSelect is open.
                rule.pendingIndex = position;

                Intent intent = new Intent(rule,
                        DialogRuleSelect.class);
                intent.putExtra(IntentKey.did.getKey(),
                        rule.did);
                intent.putExtra(IntentKey.nid.getKey(),
                        rule.nid);
                intent.putExtra(IntentKey.strategyType.getKey(),
                        rule.strategyType);
                intent.putExtra(IntentKey.title.getKey(), rule.getString(R.string.strategy_rule_reactor_tag));
                intent.putExtra(IntentKey.strategyId.getKey(), rule.strategyId);
                intent.putExtra(IntentKey.data.getKey(), SubDeviceRuleAdapter.keyOf(record));
                intent.putExtra("INTENT_UISTATE_KEY", EditMode.edit.toString());
                // Linkage, together with the reactor title, sets this launch apart from the
                // defence list's Trigger launch.
                intent.putExtra(IntentKey.type.getKey(),
                        SubDevType.Linkage.toString());
                intent.putExtra(IntentKey.classRecord.getKey(), record);

                rule.startActivityForResult(intent, 252);
            }
        }
    }
}
