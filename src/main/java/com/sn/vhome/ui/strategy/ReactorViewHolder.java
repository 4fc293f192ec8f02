/*
 * Caches the row views that ReactorRuleAdapter looks up once, including the delay text and the up
 * and down buttons.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.TextView;

/** ReactorRuleAdapter 列表项视图缓存。 */
class ReactorViewHolder {
    TextView nameText;
    TextView delayText;
    TextView descText;
    TextView andLabel;
    View warnIcon;
    View deleteButton;
    View itemLayout;
    View upButton;
    View downButton;
}
