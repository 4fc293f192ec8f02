/*
 * Set-top box remote screen built on the number pad base: initData runs the parent's setup first,
 * then registers every view a RemoteFullKey constant names, and a StbHandler handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeSTB extends NumPadBaseActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        super.initData();
        for (RemoteFullKey key : RemoteFullKey.values()) {
            addButton(findViewById(key.getIdRes()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_stb;
    }

    private Handler handler = new StbHandler(this);
}
