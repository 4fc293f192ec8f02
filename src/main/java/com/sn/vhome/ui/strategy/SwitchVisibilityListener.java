/*
 * Shows the alarm message layout while the switch is checked, and sets it to GONE, taking no
 * space, when the switch is unchecked.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.CompoundButton;

class SwitchVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	
	
	final StrategyRule rule;
	
	SwitchVisibilityListener(StrategyRule rule) {
		this.rule=rule;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		rule.alarmLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		
	}

}
