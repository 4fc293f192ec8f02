/*
 * Camera shutter remote screen: initData registers with the base class every view whose id a
 * RemoteShutterKey constant gives through getIdRes, in enum order, and an SlrHandler handles
 * messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeSLR extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (RemoteShutterKey key : RemoteShutterKey.values()) {
            addButton(findViewById(key.getIdRes()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_slr;
    }

    private Handler handler = new SlrHandler(this);
}
