/*
 * Shows a menu for one vote and returns the user's pick to the activity that started it. initView
 * reads the vote record from the "vhome.vote.info" extra to decide which rows to show and how to
 * label the modify row. onClick then finishes with result code 240 for modify, 241 for close or
 * 242 for delete. Cancel, and any touch that no item consumes, finish with no result set.
 */
package com.sn.vhome.ui.conversation.vote;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.vhome.R;
import com.sn.vhome.model.RecordEntry;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogVoteMenu extends PlainBaseActivity implements ClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vote_menu;
    }

    @Override
    public void readIntent(Intent data) {
    }

    @Override
    public void initView() {

        // The extra is required, since voteInfo is dereferenced below without a null check.
        RecordEntry voteInfo = (RecordEntry) getIntent().getSerializableExtra("vhome.vote.info");
        ItemPickLayout deleteItem = (ItemPickLayout) findViewById(R.id.vote_menu_delete);
        ItemPickLayout cancelItem = (ItemPickLayout) findViewById(R.id.vote_menu_cancel);
        ItemPickLayout closeItem = (ItemPickLayout) findViewById(R.id.vote_menu_close);
        ItemPickLayout modifyItem = (ItemPickLayout) findViewById(R.id.vote_menu_modify);
        LinearLayout closeLayout = (LinearLayout) findViewById(R.id.vote_menu_close_lyt);
        deleteItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        closeItem.setOnClickListener(this);
        modifyItem.setOnClickListener(this);

        // A record with count 0 gets no close row, so 241 cannot be returned for it.
        if (voteInfo.getCount() == 0) {
            closeLayout.setVisibility(View.GONE);
        }

        if (voteInfo.getFlag() == 1) {
            modifyItem.setText(getString(R.string.vote_forbid_open));
        } else {
            modifyItem.setText(getString(R.string.vote_allow_open));
        }
    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void unregisterCallbacks() {
    }

    @Override
    public void registerCallbacks() {
    }

    @Override
    public void onClick(View v) {
        // Every item, cancel included, does nothing while checkNetworkAndNotify returns false; a
        // touch outside the items still closes the menu.
        if (checkNetworkAndNotify()) {
            switch (v.getId()) {
                case R.id.vote_menu_modify:
                    setResult(240);
                    finish();
                    break;
                case R.id.vote_menu_delete:
                    setResult(242);
                    finish();
                    break;
                case R.id.vote_menu_close:
                    setResult(241);
                    finish();
                    break;
                case R.id.vote_menu_cancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity only receives touches that no view consumed, so tapping outside the items
        // dismisses the menu with no result.
        finish();
        return true;
    }
}
