/*
 * DVD remote screen: initData registers with the base class every view whose id a DvdKey constant
 * gives, in enum order, and a DvdHandler bound to this activity handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeDVD extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (DvdKey key : DvdKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_dvd;
    }

    private Handler handler = new DvdHandler(this);
}
