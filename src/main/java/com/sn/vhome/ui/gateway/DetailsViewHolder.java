/*
 * Holds one row's child views. DeviceDetailsAdapter.getView looks them up once when it inflates
 * the row and keeps them in the row's tag, so recycled rows skip the lookups.
 */
package com.sn.vhome.ui.gateway;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DetailsViewHolder {
    RelativeLayout contentLayout;
    LinearLayout bottomLevelLayout;
    TextView imIdText;
    LinearLayout imContentLayout;
    TextView imMsgText;
    ImageView image;
    TextView levelText;
    TextView dataTypeText;
    TextView dateText;
    LinearLayout titleLayout;
    LinearLayout webContentLayout;
    TextView webMsgText;
    TextView webUrlText;
    LinearLayout gameContentLayout;
    TextView gameMsgText;
    TextView gameIdText;
}
