/*
 * Caches the views of one HostListAdapter row as that row's tag, so lookups happen only when the
 * row is first inflated.
 */
package com.sn.vhome.ui.gateway;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HostViewHolder {
    LinearLayout itemLayout;
    ImageView iconView;
    ImageView ownedView;
    TextView nameView;
    TextView macView;
    TextView ipView;
    CheckBox selectCheck;
    /** 关注标识 */
    CheckBox attentionCheck;
    /**
     * Only one of lanCheck and wifiCheck is visible at a time; which one shows depends on
     * host.status, and whether it is checked depends on host.type.
     */
    CheckBox lanCheck;
    CheckBox wifiCheck;
    LinearLayout checkLayout;
    /** 黑白名单显示文字 */
    TextView checkText;
    /** 黑白名单显示图标 */
    ImageView checkImage;
}
