/*
 * A Runnable that, when strategy records exist, puts them into the strategy wheel through a new
 * TimeSelectionAdapter. It shows the wheel and the delay layout, then moves the wheel to the given
 * index. With a null or empty list, nothing changes.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.widgets.timeselection.TimeSelectionAdapter;

class WheelAdapterUpdater implements Runnable {
		
		final DialogRuleSelect select;
		final int index;
		
		WheelAdapterUpdater(DialogRuleSelect select, int index) {
			this.select=select;
			this.index=index;
		}
		
		@Override
		public void run() {
			if (select.strategyRecords!=null && select.strategyRecords.size()>0){
				select.strategyWheel.setAdapter(new TimeSelectionAdapter<>(select.strategyRecords));
				select.strategyWheel.setVisibility(View.VISIBLE);
				select.strategyDelayLayout.setVisibility(View.VISIBLE);
				// Index 0 or an out-of-range index leaves the wheel on its default item. For
				// example, with 3 items the valid indexes are 0 to 2, so index 3 is skipped and
				// only 1 or 2 are applied.
				if (index>0 && index<select.strategyWheel.getAdapter().getItemsCount()){
					select.strategyWheel.setCurrentItem(index);
				}
			}
		}
	}
