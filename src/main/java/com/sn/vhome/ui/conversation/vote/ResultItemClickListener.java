/*
 * Forwards a click on a result row's layout, with the row's position, to the adapter's
 * clickCallback. Nothing happens when no callback is set or another view is clicked.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;
import android.view.View.OnClickListener;

import com.sn.vhome.R;

class ResultItemClickListener implements OnClickListener{

	
	final VoteResultAdapter adapter;
	private int position;

	public ResultItemClickListener(VoteResultAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.clickCallback == null)
			return;
		switch (v.getId()) {
		case R.id.item_vote_result_layout:
			adapter.clickCallback.onItemClick(v, position);
			break;
		default:
			break;
		}
	}

}
