/*
 * Holds one background cell's image view and its selection mark view.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;
import android.widget.ImageView;

class StrategyBgHolder {
    ImageView imageView;
    View markView;
}
