/*
 * Caches the views of one strategy grid cell so rebinding skips view lookups.
 */
package com.sn.vhome.ui.room2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResItemHolder {
    View checkIcon;
    ImageView imageView;
    View itemLayout;
    TextView nameText;
    View warnIcon;

    ResItemHolder() {
    }
}
