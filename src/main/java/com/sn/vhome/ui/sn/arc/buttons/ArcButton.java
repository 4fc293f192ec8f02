/*
 * Air-conditioner remote buttons. Each button pairs a key code with a title string resource and an
 * icon selector drawable. Only the title and the icon are exposed through getters.
 */
package com.sn.vhome.ui.sn.arc.buttons;

import com.sn.vhome.R;

public enum ArcButton {

    /**
     * The codes are not contiguous: they run 0 to 4, then jump to 14 and 15.
     */
    AUTOFAN      (0,   R.string.wd, R.drawable.rc_btn_wd_selector),
    FAN         (1,   R.string.wv, R.drawable.rc_btn_wv_selector),
    MANFAN     (2,   R.string.i_sw, R.drawable.rc_btn_sw_selector),
    MODE        (3,   R.string.mode, R.drawable.rc_btn_mode_selector),
    POWER       (4,   R.string.power, R.drawable.rc_btn_power_selector),
    BACK          (14, R.string.back, R.drawable.rc_btn_back_selector),
    STOP          (15, R.string.stop, R.drawable.rc_btn_stop_selector);

    private static ArcButton current = null;

    private int code;
    private int titleRes;
    private int iconRes;

    ArcButton(int code, int titleRes, int iconRes) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

}
