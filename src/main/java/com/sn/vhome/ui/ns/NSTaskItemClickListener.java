/*
 * Click listener created per row view and bound to that row's position and item, routing by the
 * clicked view's id. A tap on the row body toggles it as the selected row, while the edit, start,
 * stop and delete buttons forward to the adapter's action listener only when one is set.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

import com.sn.vhome.R;

class NSTaskItemClickListener implements View.OnClickListener {
	final NSTaskListAdapter adapter;
	
    private int position;
    private Object item;
    
    public NSTaskItemClickListener(NSTaskListAdapter adapter, int position, Object item) {
    	this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.task_item:
        	// Tapping the selected row again sets -1 and collapses its options; tapping another
        	// row moves the selection, e.g. tapping row 2 twice ends at -1.
        	if (adapter.selectedPosition == position) {
        		adapter.selectedPosition = -1;
            } else {
            	adapter.selectedPosition = position;
            }
            adapter.notifyDataSetChanged();
            break;
        case R.id.task_edit_btn:
        	if (adapter.actionListener != null) {
        		adapter.actionListener.onEdit(position, item);
            }
        	break;
        case R.id.task_start_btn:
        	if (adapter.actionListener != null) {
        		adapter.actionListener.onStart(position, item);
            }
        	break;
        case R.id.task_stop_btn:
        	if (adapter.actionListener != null) {
        		adapter.actionListener.onStop(position, item);
            }
        	break;
        case R.id.task_delete_btn:
        	if (adapter.actionListener != null) {
        		adapter.actionListener.onDelete(position, item);
            }
        	break;
        }
    }
}
