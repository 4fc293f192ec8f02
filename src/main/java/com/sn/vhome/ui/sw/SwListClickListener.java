/*
 * Forwards a tap on a list row to the adapter's itemListener. The tapped view's id chooses
 * onContentClick or onImageClick, and both get the position and device captured when the row was
 * bound.
 */
package com.sn.vhome.ui.sw;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

class SwListClickListener implements View.OnClickListener {
    
    private DeviceInfo2 device;
    private int position;
    final SwListAdapter adapter;

    public SwListClickListener(SwListAdapter swListAdapter, int position, DeviceInfo2 device) {
    	this.adapter = swListAdapter;
        this.position = position;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // itemListener is read at tap time, so a listener set after binding still receives taps;
        // if none is set, the tap is ignored.
        if (adapter.itemListener != null) {
            switch (v.getId()) {
            case R.id.item_content:
            	adapter.itemListener.onContentClick(v, this.position, this.device);
                break;
            case R.id.item_img:
                adapter.itemListener.onImageClick(v, this.position, this.device);
                break;
            }
        }
    }
}
