/*
 * Reacts to row actions on the reactor list in StrategyTiming. Moves and deletes go through the
 * activity's moveReactor and removeReactor on the reactors list and set modified, which the back
 * handler reads to decide whether to prompt. Editing a row opens the rule-selection screen with
 * that record in edit mode.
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

class StrategyTimingItemListener implements ItemActionCallback {
    final StrategyTiming timing;
    StrategyTimingItemListener(final StrategyTiming ctx){
        timing = ctx;
    }
    @Override
    public void moveUp(View view, int pos) {
        // Setting modified first means a back press in edit mode prompts rather than quietly
        // reloading.
        timing.modified = true;
        timing.moveReactor(pos, true, timing.reactors, timing.adapter);
    }

    @Override
    public void moveDown(View v, int pos) {
        timing.modified = true;
        timing.moveReactor(pos, false, timing.reactors, timing.adapter);
    }

    @Override
    public void editItem(View v, int pos) {
        timing.adapter.notifyDataSetChanged();
        // pos must be a valid adapter position holding a ReactorRecord, or the lookup or cast
        // fails.
        ReactorRecord reactorRecord = (ReactorRecord) timing.adapter.getItem(pos);
        // pendingIndex is set to the edited row before the screen starts.
        timing.pendingIndex = pos;
        //编辑模式
        final Intent intent = new Intent(timing, DialogRuleSelect.class);
        intent.putExtra(IntentKey.did.getKey5(), timing.deviceId);
        intent.putExtra(IntentKey.nid.getKey5(), timing.nodeId);
        intent.putExtra(IntentKey.strategyType.getKey5(), timing.strategyType);
        intent.putExtra(IntentKey.title.getKey5(), timing.getString(R.string.strategy_rule_reactor_tag));
        intent.putExtra(IntentKey.strategyId.getKey5(), timing.strategyId);
        intent.putExtra(IntentKey.type.getKey5(),
                Ne500Defines.SubDevType.Linkage.toString());
        intent.putExtra("INTENT_UISTATE_KEY",
                EditMode.edit.toString());
        intent.putExtra(IntentKey.data.getKey5(),
                SubDeviceRuleAdapter.keyOf(reactorRecord));
        // The extras match the home screen's edit path: the record's key and the record itself,
        // edit mode, and request code 252 instead of the add path's 254.
        intent.putExtra(IntentKey.classRecord.getKey5(), reactorRecord);
        timing.startActivityForResult(intent, 252);
    }

    @Override
    public void deleteItem(View v, int pos) {
        timing.modified = true;
        timing.removeReactor(pos, timing.reactors, timing.adapter);
    }
}
