/*
 * Air-conditioning remote screen: initData registers with the base class every view whose id an
 * AirConditioningKey constant gives, in enum order, and an AirConditioningHandler handles
 * messages.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;

import com.sn.vhome.R;

public class RCModeAirConditioning extends BaseKeyListActivity {

    @Override
    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void initData() {
        for (AirConditioningKey key : AirConditioningKey.values()) {
            addButton(findViewById(key.getViewId()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc_mode_ac;
    }

    private Handler handler = new AirConditioningHandler(this);
}
