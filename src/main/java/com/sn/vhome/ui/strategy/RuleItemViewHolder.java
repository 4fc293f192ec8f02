/*
 * Caches the views of one rule row. RuleListAdapter.bindViews fills it, and the delete and revoke
 * listeners change the visibility of its views.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.TextView;

class RuleItemViewHolder {
    View itemLayout;
    View selectedBg;
    TextView indexText;
    TextView timeText;
    TextView descText1;
    TextView descText2;
    View deleteButton;
    View revokeButton;
    View markDeleteView;
    View warnIcon;
}
