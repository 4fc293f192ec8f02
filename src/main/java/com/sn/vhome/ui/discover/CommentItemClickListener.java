/*
 * Click listener created for each comment row, holding the row's position and DeviceInfo as they
 * were at bind time. A click on item_layout is passed to the adapter's OnCommentClickListener, and
 * nothing happens if none is set or if another view id fires.
 */
package com.sn.vhome.ui.discover;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo;

class CommentItemClickListener implements View.OnClickListener {

    final CommentListAdapter adapter;

    private DeviceInfo comment;
    private int position;

    public CommentItemClickListener(CommentListAdapter adapter, int position, DeviceInfo comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_layout:
                if (adapter.listener != null)
                    adapter.listener.onCommentClick(position, comment);
                break;

            default:
                break;
        }
    }
}
