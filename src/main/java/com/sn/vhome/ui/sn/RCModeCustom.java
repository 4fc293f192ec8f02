/*
 * Custom remote screen: initData registers with the base class every view whose id a CustomKey
 * constant gives, in enum order, and a CustomModeHandler bound here handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeCustom extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (CustomKey key : CustomKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_custom;
    }

    private Handler handler = new CustomModeHandler(this);
}
