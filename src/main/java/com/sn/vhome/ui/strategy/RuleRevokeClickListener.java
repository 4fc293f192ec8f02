/*
 * Undoes a pending deletion on a rule row. It hides the deleted look and the revoke button, clears
 * the record's deleted flag and shows the delete button again. It then notifies the adapter's
 * listener, if one is set.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.model.ne500.RuleRecord;

class RuleRevokeClickListener implements View.OnClickListener{
	final RuleListAdapter adapter;
	final RuleItemViewHolder holder;
	final RuleRecord record;
	final int position;
	
	RuleRevokeClickListener(RuleListAdapter adapter,RuleItemViewHolder holder, RuleRecord record, int position) {
		this.adapter=adapter;
		this.holder=holder;
		this.record=record;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
    	
		holder.revokeButton.setVisibility(View.GONE);
        holder.markDeleteView.setVisibility(View.GONE);
        holder.selectedBg.setVisibility(View.GONE);
    	// With the flag cleared, RuleItemClickListener again forwards clicks on this row.
    	record.setIsDeleted(false);
    	holder.deleteButton.setVisibility(View.VISIBLE);
        
		if (adapter.listener != null) {
			adapter.listener.onItemRevoke(v, position,record);
		}
	}
}
