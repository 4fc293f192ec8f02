/*
 * Amplifier remote screen: initData registers with the base class every view whose id an
 * AmplifierKey constant gives, in enum order, and an AmplifierHandler bound here handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeAmplifier extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (AmplifierKey key : AmplifierKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_amplifier;
    }

    private Handler handler = new AmplifierHandler(this);
}
