/*
 * Holds one strategy row's label, clickable layout and icon views.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StrategyAddHolder {
    TextView nameText;
    View layoutView;
    ImageView imageView;
}
