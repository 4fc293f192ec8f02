/*
 * Main-thread task that shows a list of model names on the owner's radio buttons and pre-selects
 * the first one. A null list leaves the buttons unchanged.
 */
package com.sn.vhome.ui.sn;

import android.view.View;
import android.widget.RadioButton;

import java.util.List;

class RadioFillTask implements Runnable {
	private final List items;
	final RepeaterLoadThread thread;

	RadioFillTask(RepeaterLoadThread thread, List values) {
		super();
		this.thread = thread;
		items = values;
		return;
	}

	@Override
	public void run() {
		if(this.items != null) {
			int count = items.size();
			int buttonCount = thread.owner.radioButtons.length;
			int i = 0;
			while(i < count) {
				// Only min(item count, button count) buttons are filled. With 4 items and 3
				// buttons the fourth item is dropped, and buttons past the item count keep their
				// earlier state.
				if(i < buttonCount) {
					String model = (String)items.get(i);
					RadioButton button = thread.owner.radioButtons[i];
					button.setText(model);
					button.setTag(model);
					button.setVisibility(View.VISIBLE);
					// Checking the first filled button gives a default selection.
					if(i == 0) {
						button.setChecked(true);
					}
				}
				i = i + 1;
			}
		}
	}
}
