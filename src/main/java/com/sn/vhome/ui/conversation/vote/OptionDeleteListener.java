/*
 * Removes one option row by rebuilding the adapter's list from the text on screen.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;
import android.view.View.OnClickListener;

import com.sn.vhome.R;

class OptionDeleteListener implements OnClickListener {

	
	final VoteOptionAdapter adapter;
	private int position;

	public OptionDeleteListener(VoteOptionAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.item_vote_option_delete:
			
			// collectExcept reads every row but this one from the on-screen edit fields, so text
			// typed into the other rows survives. options is then replaced with that list and
			// redrawn.
			adapter.collectExcept(position);
			adapter.options.clear();
			adapter.options.addAll(adapter.collectedOptions);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
