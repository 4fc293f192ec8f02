/*
 * Handles the title bar's left button, ignored when the owner's click-interval check fails. View
 * and add close the screen; edit prompts when there are changes, otherwise it returns to view mode
 * and reloads the stored rule.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class TitleLeftListener implements OnLeftButtonClickListener {
	final StrategyAKeyStrigger owner;
	TitleLeftListener(StrategyAKeyStrigger owner){
		this.owner = owner;
	}

	@Override
	public void onLeftBtnClick(View btnView) {

		if (owner.checkClickInterval()) {
			switch (owner.uiState) {
			case view:
				owner.finish();
				break;
			case add:
				owner.finish();				
				break;
			case edit:
				if(owner.changed){
					owner.showPrompt(0);
				}else{
					owner.setUiState(EditMode.view);
					owner.loadRule(owner.rule);
				}
				
				break;
			}
		}
	}
}
