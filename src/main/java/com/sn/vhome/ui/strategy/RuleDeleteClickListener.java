/*
 * Marks a rule row for deletion in place when its delete button is tapped. The row switches to its
 * deleted look: the mark, the highlight and the revoke button show, and the delete button hides.
 * The record's deleted flag is set, and the adapter's listener, if one is set, is then notified.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.RuleRecord;

class RuleDeleteClickListener implements View.OnClickListener{
	final RuleListAdapter adapter;
	final RuleItemViewHolder holder;
	final RuleRecord record;
	final int position;
	
	RuleDeleteClickListener(RuleListAdapter adapter,RuleItemViewHolder holder, RuleRecord record, int position) {
		this.adapter=adapter;
		this.holder=holder;
		this.record=record;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		holder.deleteButton.setVisibility(View.INVISIBLE);
    	holder.markDeleteView.setVisibility(View.VISIBLE);
    	holder.selectedBg.setVisibility(View.VISIBLE);
    	// The record stays in the list with its flag set, so RuleRevokeClickListener can clear it
    	// again.
    	record.setIsDeleted(true);
    	holder.revokeButton.setVisibility(View.VISIBLE);
		if (adapter.listener != null) {
			adapter.listener.onItemDelete(v, position,record);
		}
	}
}
