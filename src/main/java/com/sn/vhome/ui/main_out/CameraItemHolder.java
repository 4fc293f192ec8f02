/*
 * Caches the child views of one inflated camera row, so getView can reuse a recycled row without
 * repeating the findViewById lookups.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CameraItemHolder {
    View leftView;
    View contentView;
    ImageView imageView;
    TextView nameView;
    TextView locationView;
    TextView eyeCountView;
    TextView stateView;
}
