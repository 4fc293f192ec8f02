/*
 * Activity shown as a dialog with three pick items (unbind, change binding and cancel) that share
 * one BindDialogClickListener. Any touch the items do not consume closes it. ChanEdit starts it
 * with request 254 and acts on result codes 254 and 255.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

public class DialogChanBind extends PlainBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_chan_bind;
    }

    @Override
    public void initView() {
        BindDialogClickListener listener = new BindDialogClickListener(this);
        ((ItemPickLayout)this.findViewById(R.id.dialog_pick_unbind)).setOnClickListener(listener);
        ((ItemPickLayout)this.findViewById(R.id.dialog_pick_update_bind)).setOnClickListener(listener);
        ((ItemPickLayout)this.findViewById(R.id.dialog_pick_cancel)).setOnClickListener(listener);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void release() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it, which works like tapping outside a
        // dialog.
        this.finish();
        return true;
    }
}
