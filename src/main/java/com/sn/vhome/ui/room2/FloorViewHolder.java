/*
 * Caches the text view of one floor grid cell for reuse.
 */
package com.sn.vhome.ui.room2;

import android.widget.TextView;

class FloorViewHolder {
    TextView textView;

    FloorViewHolder() {
    }
}
