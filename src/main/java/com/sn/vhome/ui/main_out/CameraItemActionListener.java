/*
 * Callbacks for the two actions on a camera list row: opening its video and asking to delete it.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.model.device.LiveStream;

interface CameraItemActionListener {

    void onOpenVideo(View v, int position, LiveStream item);

    void onDeleteRequest(View v, int position, LiveStream item);
}
