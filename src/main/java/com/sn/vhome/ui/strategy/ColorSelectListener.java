/*
 * When the colour picker reports a new colour, shows it as the swatch background, stores it as the
 * picker layout's tag and ticks the colour checkbox.
 */
package com.sn.vhome.ui.strategy;

import com.sn.vhome.widgets.function.OnSizeChangedListener;

class ColorSelectListener implements OnSizeChangedListener {
	
	final DialogRuleSelect dialog;
	
	ColorSelectListener(DialogRuleSelect dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onSizeChanged(int oldValue, int newValue) {
		dialog.colorPickerColorView.setBackgroundColor(newValue);
		dialog.colorPickerLayout.setTag(newValue);
		dialog.colorPickerCheck.setChecked(true);
		switch (oldValue) {
		default:
			break;
		}
		
	}

}
