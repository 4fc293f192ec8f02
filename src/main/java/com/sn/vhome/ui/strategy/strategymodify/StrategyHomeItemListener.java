/*
 * Reacts to row actions on the reactor record list of a StrategyHomeState activity. Moves and
 * deletes change reactorRecords through the activity's helpers and set the changed flag, which the
 * back handler checks before it leaves edit mode. Editing a row opens the rule-selection screen
 * for that record instead.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;
import com.sn.vhome.ui.strategy.SubDeviceRuleAdapter;

class StrategyHomeItemListener implements ItemActionCallback {
    final StrategyHomeState state;
    StrategyHomeItemListener(final StrategyHomeState ctx){
        state = ctx;
    }
    @Override
    public void moveUp(View view, int pos) {
        // The flag is set before the move, so a later back press in edit mode prompts rather than
        // quietly reloading.
        state.changed = true;
        state.moveReactor(pos, true, state.reactorRecords, state.adapter);
    }

    @Override
    public void moveDown(View v, int pos) {
        state.changed = true;
        state.moveReactor(pos, false, state.reactorRecords, state.adapter);
    }

    @Override
    public void editItem(View v, int pos) {
        state.adapter.notifyDataSetChanged();
        // The row is read through the adapter, so pos must be a valid adapter position holding a
        // ReactorRecord, or the lookup or cast fails.
        ReactorRecord reactorRecord = (ReactorRecord) state.adapter.getItem(pos);
        // pendingIndex is set to the edited row's position before the screen starts.
        state.pendingIndex = pos;
        //编辑模式
        final Intent intent = new Intent(state, DialogRuleSelect.class);
        intent.putExtra(IntentKey.did.getKey5(), state.deviceId);
        intent.putExtra(IntentKey.nid.getKey5(), state.nodeId);
        intent.putExtra(IntentKey.strategyType.getKey5(), state.strategyType);
        intent.putExtra(IntentKey.title.getKey5(),
                state.getString(R.string.strategy_rule_reactor_tag));
        intent.putExtra(IntentKey.strategyId.getKey5(), state.strategyId);
        intent.putExtra(IntentKey.type.getKey5(),
                Ne500Defines.SubDevType.Linkage.toString());
        intent.putExtra("INTENT_UISTATE_KEY",
                EditMode.edit.toString());
        intent.putExtra(IntentKey.data.getKey5(),
                SubDeviceRuleAdapter.keyOf(reactorRecord));
        // Both the record's key and the record itself are sent, with edit mode and request code
        // 252, which differs from the add path's 254.
        intent.putExtra(IntentKey.classRecord.getKey5(), reactorRecord);
        state.startActivityForResult(intent, 252);
    }

    @Override
    public void deleteItem(View v, int pos) {
        state.changed = true;
        state.removeReactor(pos, state.reactorRecords, state.adapter);
    }
}
