/*
 * Box remote screen: initData registers with the base class every view whose id a BoxKey constant
 * gives, in enum order, and a BoxHandler bound to this activity handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeBox extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (BoxKey key : BoxKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_box;
    }

    private Handler handler = new BoxHandler(this);
}
