/*
 * A deprecated activity that shows the dialog_live_list_menu layout as a small menu of four pick
 * items. All four items share one click listener, and any touch that reaches the activity itself
 * closes it.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.MotionEvent;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.widgets.ItemPickLayout;

@Deprecated
public class DialogLiveListMenu extends PlainBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_list_menu;
    }

    @Override
    public void initView() {
        // One listener instance serves all four items, so it has to tell them apart by the clicked
        // view; it is given this activity so it can act on or close it.
        MenuDialogClickListener clickListener = new MenuDialogClickListener(this);
        ((ItemPickLayout)findViewById(R.id.dialog_pick_setting)).setOnClickListener(clickListener);
        ((ItemPickLayout)findViewById(R.id.dialog_pick_watch)).setOnClickListener(clickListener);
        ((ItemPickLayout)findViewById(R.id.dialog_pick_delete)).setOnClickListener(clickListener);
        ((ItemPickLayout)findViewById(R.id.dialog_pick_cancel)).setOnClickListener(clickListener);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void release() {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here, such as those outside the pick
        // items, so tapping there dismisses the menu; returning true marks the event as handled.
        finish();
        return true;
    }
}
