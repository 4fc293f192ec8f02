/*
 * Caches the view references of an outgoing location row, including the resend state icon, so
 * getToView can reuse it through its tag.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class LocationToHolder {

    TextView content;
    CircleImageView avatar;
    ImageView image;
    TextView time;
    ImageView state;

}
