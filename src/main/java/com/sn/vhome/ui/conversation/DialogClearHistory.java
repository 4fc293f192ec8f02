/*
 * Confirmation dialog for wiping one conversation's history. The conversation id comes from the
 * launching intent, the done item asks the bound service to clear it, and both done and cancel
 * close the screen.
 */
package com.sn.vhome.ui.conversation;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ClickListener;
import com.sn.vhome.widgets.ItemPickLayout;

/**
 * 清空聊天记录对话框
 */
public class DialogClearHistory extends PlainBaseActivity implements ClickListener {

    /**
     * 会话ID
     */
    private String conversationId;

    @Override
    public int getKey5() {
        return R.layout.dialog_clear_history;
    }

    @Override
    public void handleIntent(Intent intent) {
        conversationId = getIntent().getStringExtra("vhome.data.conversation.id");
    }

    @Override
    public void initView() {
        ItemPickLayout completeLayout = (ItemPickLayout)findViewById(R.id.clear_history_done);
        completeLayout.setOnClickListener(this);
        ItemPickLayout cancelLayout = (ItemPickLayout)findViewById(R.id.clear_history_cancel);
        cancelLayout.setOnClickListener(this);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
		// Taps that checkClickInterval rejects as too close to the previous one are ignored.
		if(!checkClickInterval()){
			return;
		}
        switch(v.getId()) {
            case R.id.clear_history_done:
                if (nexusService != null) {
                    nexusService.clearHistory(conversationId);
                }
                // The screen closes whether or not the service was bound.
                finish();
                break;
            case R.id.clear_history_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that no child view consumed, so a tap outside the two
        // items closes the dialog without clearing anything.
        finish();
        return true;
    }
}
