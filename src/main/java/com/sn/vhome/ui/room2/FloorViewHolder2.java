/*
 * Caches the floor cell's text view between binding and filling in FloorAdapter.
 */
package com.sn.vhome.ui.room2;

import android.widget.TextView;

class FloorViewHolder2 {
    TextView textView;

    FloorViewHolder2() {
    }
}
