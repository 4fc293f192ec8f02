/*
 * Callback for a tapped comment row, given its list position and DeviceInfo.
 */
package com.sn.vhome.ui.discover;

import com.sn.vhome.model.device.DeviceInfo;

public interface OnCommentClickListener {
    void onCommentClick(int position, DeviceInfo comment);
}
