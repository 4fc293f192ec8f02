/*
 * Opens the rule-selection screen so the user can add a reactor to a StrategyAKeyStrigger
 * strategy. The intent carries the owner's device, node, strategy type and id, a Linkage type and
 * an add-mode flag, and the chosen record returns to the owner's onActivityResult.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevType;
import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.ui.strategy.DialogRuleSelect;

 class AddRuleClickListener implements View.OnClickListener {
		
	 final StrategyAKeyStrigger owner;
	 AddRuleClickListener(StrategyAKeyStrigger owner){
		this.owner=owner; 
	 }
	@Override
	public void onClick(View v) {
		owner.adapter.notifyDataSetChanged();
		Intent intent = new Intent(
				owner,DialogRuleSelect.class );
		intent.putExtra(IntentKey.did.getKey(), owner.deviceId);
		intent.putExtra(IntentKey.nid.getKey(), owner.nodeId);
		intent.putExtra(IntentKey.strategyType.getKey(), owner.strategyType);
		intent.putExtra(IntentKey.title.getKey(), owner.getString(R.string.strategy_rule_reactor_tag));
		intent.putExtra(IntentKey.strategyId.getKey(), owner.strategyId);
		intent.putExtra(IntentKey.type.getKey(), SubDevType.Linkage.toString());
		intent.putExtra("INTENT_UISTATE_KEY", EditMode.add.toString());		
		// Request code 254 is the value the returned result must be matched against.
		owner.startActivityForResult(intent, 254);
	}
}
