/*
 * Handles the row actions of the owner's reactor list. Moving up, moving down and deleting change
 * owner.reactorRecords in place, refresh the adapter and mark the strategy as changed. Editing
 * opens the rule selection screen for the chosen row with request code 252, after keeping the row
 * index in owner.pendingIndex for when the result returns.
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

class ReactorItemListener implements ItemActionCallback {
    final StrategyCastdown owner;

    ReactorItemListener(StrategyCastdown owner) {
        this.owner = owner;
    }

    @Override
    public void moveUp(View v, int index) {
        // Setting changed makes the left button ask before leaving edit mode; the same holds for
        // deleteItem.
        owner.changed = true;
        // moveReactor swaps with the neighbour, so index 0 must not move up and the last row must
        // not move down.
        owner.moveReactor(index, true, owner.reactorRecords, owner.adapter);
    }

    @Override
    public void moveDown(View v, int index) {
        owner.changed = true;
        owner.moveReactor(index, false, owner.reactorRecords, owner.adapter);
    }

    @Override
    public void editItem(View v, int index) {

        owner.adapter.notifyDataSetChanged();
        ReactorRecord rr = (ReactorRecord) owner.adapter.getItem(index);

        // The index is stored before the screen starts, so the returned result can be tied to this
        // row.
        owner.pendingIndex = index;

        Intent i = new Intent(owner, DialogRuleSelect.class);
        i.putExtra(IntentKey.did.getKey5(), owner.deviceId);
        i.putExtra(IntentKey.nid.getKey5(), owner.nodeId);
        i.putExtra(IntentKey.strategyType.getKey5(), owner.strategyType);
        i.putExtra(IntentKey.title.getKey5(), owner.getString(R.string.strategy_rule_reactor_tag));
        i.putExtra(IntentKey.strategyId.getKey5(), owner.strategyId);
        i.putExtra(IntentKey.type.getKey5(), Ne500Defines.SubDevType.Linkage.toString());
        i.putExtra("INTENT_UISTATE_KEY", EditMode.edit.toString());
        // Unlike the add path, this sends the current record and its key along with edit mode.
        i.putExtra(IntentKey.data.getKey5(), SubDeviceRuleAdapter.keyOf(rr));
        i.putExtra(IntentKey.classRecord.getKey5(), rr);
        owner.startActivityForResult(i, 252);
    }

    @Override
    public void deleteItem(View v, int index) {
        owner.changed = true;
        owner.removeReactor(index, owner.reactorRecords, owner.adapter);
    }
}
