/*
 * Holds the row views that bindHolder finds once, so fillItem can reuse them.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SubKeyViewHolder {
    View topView;
    View bottomView;
    TextView nameView;
    ImageView imageView;
}
