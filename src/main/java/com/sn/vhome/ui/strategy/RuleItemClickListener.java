/*
 * Forwards a tap on a rule row to the adapter's listener. The tap is swallowed when no listener is
 * set or when the record is flagged as deleted, so rows marked for deletion cannot be opened.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.RuleRecord;

class RuleItemClickListener implements View.OnClickListener{
	final RuleListAdapter adapter;
	final RuleRecord record;
	final int position;
	
	RuleItemClickListener(RuleListAdapter adapter, RuleRecord record, int position) {
		this.adapter=adapter;
		this.record=record;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			if (!record.isDeleted()){
				adapter.listener.onItemClick(v, position, record);
			}
		}
	}
}
