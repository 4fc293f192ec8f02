/*
 * View references for one song row, set by SongListAdapter.bindViews and reused for later binds.
 */
package com.sn.vhome.ui.ne500.music;

import android.widget.ImageView;
import android.widget.TextView;

public class SongItemHolder {

    ImageView coverImage;

    TextView indexText;

    TextView titleText;

    TextView artistText;

}
