/*
 * Holds the row views that DefenceRuleAdapter looks up once per recycled row.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.TextView;

/** 防区列表项视图缓存。 */
class DefenceViewHolder {
    TextView nameText;
    TextView descText;
    TextView andLabel;
    View warnIcon;
    View deleteButton;
    View itemLayout;
}
