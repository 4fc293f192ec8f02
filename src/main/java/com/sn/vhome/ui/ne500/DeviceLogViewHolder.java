/*
 * Holds the views of one log row; DeviceLogAdapter.bindHolder looks them up once and fillItem
 * reuses them.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceLogViewHolder {
    View dateLayout;
    TextView dayText;
    TextView weekText;
    TextView monthText;
    ImageView lineImage;
    TextView messageText;
}
