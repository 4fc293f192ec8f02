/*
 * A click listener bound to one row. It holds the row's position and stream, and routes each click
 * by view id to the adapter's current action listener.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.LiveStream;

class CameraItemClickListener implements View.OnClickListener {

    final LiveCameraAdapter adapter;

    private int position;
    private LiveStream item;

    CameraItemClickListener(LiveCameraAdapter adapter, int position, LiveStream item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The left area opens the video and the content area requests deletion. Clicks from any
        // other view id do nothing, and nothing happens while the adapter has no listener.
        switch (v.getId()) {
        case R.id.left_item:
            if (adapter.listener != null)
                adapter.listener.onOpenVideo(v, position, item);
            break;
        case R.id.item_content:
            if (adapter.listener != null)
                adapter.listener.onDeleteRequest(v, position, item);
            break;
        }
    }
}
