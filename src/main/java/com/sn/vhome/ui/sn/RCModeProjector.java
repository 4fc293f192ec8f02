/*
 * Projector remote screen: initData registers with the base class every view whose id a
 * RemoteBasicKey constant gives through getIdRes, in enum order, and a ProjectorHandler handles
 * messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeProjector extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (RemoteBasicKey key : RemoteBasicKey.values()) {
            addButton(findViewById(key.getIdRes()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_projector;
    }

    private Handler handler = new ProjectorHandler(this);
}
