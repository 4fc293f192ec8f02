/*
 * Cable TV remote screen: initData registers with the base class every view whose id a CableTvKey
 * constant gives, in enum order, and a CableTVHandler bound here handles messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeCableTV extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (CableTvKey key : CableTvKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_cabletv;
    }

    private Handler handler = new CableTVHandler(this);
}
