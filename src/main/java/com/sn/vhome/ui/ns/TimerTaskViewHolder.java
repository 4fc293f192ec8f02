/*
 * Holds the views of one TimerTaskAdapter row: a name, a description and a status icon, plus a
 * time text, switch icon and delete icon for each side.
 */
package com.sn.vhome.ui.ns;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TimerTaskViewHolder {
    LinearLayout rootLayout;
    TextView nameText, descText;
    FrameLayout leftLayout;
    TextView leftTimeText;
    ImageView leftSwitchIcon;
    ImageView leftDeleteIcon;
    ImageView statusIcon;
    FrameLayout rightLayout;
    ImageView rightSwitchIcon;
    TextView rightTimeText;
    ImageView rightDeleteIcon;
}
