/*
 * Fan remote screen: initData registers with the base class every view whose id a FanKey constant
 * gives, in enum order, and a FanHandler bound to this activity handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeFan extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (FanKey key : FanKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_fan;
    }

    private Handler handler = new FanHandler(this);
}
