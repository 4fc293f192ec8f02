/*
 * Handles the title bar's right button: view mode opens the menu screen under request code 247,
 * while edit and add submit the owner's defences, reactors and renameInput with a false flag.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.strategy.MenuSenceUPEdit;

class TitleRightListener implements View.OnClickListener {

	final StrategyAKeyStrigger owner;
	
	TitleRightListener(StrategyAKeyStrigger owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		switch (owner.uiState) {
		case view:
			// to edit
			Intent intent = new Intent(owner, MenuSenceUPEdit.class);
			owner.startActivityForResult(intent, 247);
			return;
		case edit:
		case add:
			owner.submitRule(owner.defenceRecords, owner.reactorRecords, owner.renameInput, false);
			break;
		default:
			break;
		}
	}
}
