/*
 * Click listener bound to one row of the vote list: a click on the row layout toggles that row's
 * choice in the owning adapter, and clicks from any other view id are ignored.
 */
package com.sn.vhome.ui.conversation.vote;

import android.view.View;

import com.sn.vhome.R;

/**
 * 投票子项点击事件
 */
class VoteItemClickListener implements View.OnClickListener {

    final VoteSubmitAdapter adapter;

    private int position;

    public VoteItemClickListener(VoteSubmitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_vote_submit_layout:
                adapter.toggleItem(position);
                break;

            default:
                break;
        }
    }
}
