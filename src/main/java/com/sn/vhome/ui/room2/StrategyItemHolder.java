/*
 * Caches the layout, image and name views of one strategy row for reuse.
 */
package com.sn.vhome.ui.room2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StrategyItemHolder {
    ImageView imageView;
    View itemLayout;
    TextView nameText;

    StrategyItemHolder() {
    }
}
