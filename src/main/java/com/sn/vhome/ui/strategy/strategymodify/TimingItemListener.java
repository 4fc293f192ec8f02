/*
 * Handles row actions for a StrategyAKeyStrigger screen. Moves and deletes go through the owner's
 * moveReactor and removeReactor on its reactorRecords and adapter, and they set changed, which
 * makes TitleLeftListener prompt before leaving edit mode. Editing opens the rule dialog in edit
 * mode with the row's record and key, stores the row in pendingIndex and expects the result under
 * request code 252.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.model.ne500.ReactorRecord;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;
import com.sn.vhome.ui.strategy.SubDeviceRuleAdapter;

class TimingItemListener implements ItemActionCallback {
	final StrategyAKeyStrigger owner;

	TimingItemListener(StrategyAKeyStrigger owner) {
		this.owner = owner;
	}

	@Override
	public void moveUp(View v, int pos) {
		owner.changed= true;
		owner.moveReactor(pos, true, owner.reactorRecords, owner.adapter);
	}

	@Override
	public void moveDown(View v, int pos) {
		owner.changed= true;
		owner.moveReactor(pos, false, owner.reactorRecords, owner.adapter);
	}

	@Override
	public void editItem(View v, int pos) {
		
		// The record is read from the adapter by the position bound to the row, and that same
		// position is kept in pendingIndex so the returned record can be matched to this row.
		final ReactorRecord rr = (ReactorRecord)owner.adapter.getItem(pos);
		owner.adapter.notifyDataSetChanged();
		
		
	
		
		owner.pendingIndex=pos;
			
		Intent intent = new Intent(owner,DialogRuleSelect.class );
		intent.putExtra(IntentKey.did.getKey(), owner.deviceId);
		intent.putExtra(IntentKey.nid.getKey(), owner.nodeId);
		intent.putExtra(IntentKey.strategyType.getKey(), owner.strategyType);
		intent.putExtra(IntentKey.title.getKey(), owner.getString(R.string.strategy_rule_reactor_tag));
		intent.putExtra(IntentKey.strategyId.getKey(), owner.strategyId);	
		intent.putExtra(IntentKey.type.getKey(), SubDevType.Linkage.toString());
		intent.putExtra("INTENT_UISTATE_KEY", EditMode.edit.toString());
		intent.putExtra(IntentKey.data.getKey(), SubDeviceRuleAdapter.keyOf(rr));
		intent.putExtra(IntentKey.classRecord.getKey(), rr);
		owner.startActivityForResult(intent, 252);		
	}

	@Override
	public void deleteItem(View v, int pos) {
		owner.changed= true;
		owner.removeReactor(pos, owner.reactorRecords, owner.adapter);
		
	}

}
