/*
 * Caches the view references of an incoming location row, including the sender name, so
 * getFromView can reuse an inflated row through its tag.
 */
package com.sn.vhome.widgets.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.sn.vhome.widgets.imageview.CircleImageView;

class LocationFromHolder {
    TextView content;
    CircleImageView avatar;
    ImageView image;
    TextView time;
    TextView sendName;
}
