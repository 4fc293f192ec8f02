/*
 * Applies the capability result on the handler's thread, showing or hiding the record item and its
 * divider together; GONE also frees their layout space, so no empty row remains.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;

class RecordVisibilityRunnable implements Runnable {

    final RecordCheckThread thread;
    final boolean visible;
    
    RecordVisibilityRunnable(RecordCheckThread thread, boolean visible) {
        this.thread = thread;
        this.visible = visible;
    }
    
    @Override
    public void run() {
        int visibility = visible ? View.VISIBLE : View.GONE;
        thread.activity.findViewById(R.id.ipc_record_item_divide).setVisibility(visibility);
        thread.activity.findViewById(R.id.ipc_record_item).setVisibility(visibility);
    }
}
