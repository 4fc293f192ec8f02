/*
 * Shared grid click listener for OperateContainer's pages that looks up the OperateItem at the
 * clicked position and passes it to the container's listener.
 */
package com.sn.vhome.widgets.scrollgrid;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final OperateContainer container;
    ItemClickForwarder(OperateContainer c) {
        container = c;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // With no listener set, clicks are dropped.
        if (container.operateListener != null) {
            container.operateListener.onGridItemClick((OperateItem) parent.getItemAtPosition(position));
        }        
    }    
}
