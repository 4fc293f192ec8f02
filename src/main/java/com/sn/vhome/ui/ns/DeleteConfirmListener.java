/*
 * Confirm handler for the row-delete dialog opened by TimerTaskClickListener: it removes one
 * scheduled row, redraws the list and reports the new count.
 */
package com.sn.vhome.ui.ns;

import android.content.DialogInterface;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final TimerTaskClickListener clickListener;
	
	DeleteConfirmListener(TimerTaskClickListener timerTaskClickListener) {
		this.clickListener = timerTaskClickListener;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		    // The row index stored in the click listener is removed before the refresh, so the
		    // redrawn list no longer shows that row.
		    clickListener.adapter.taskPoints.remove(clickListener.position);
		    clickListener.adapter.notifyDataSetChanged();
		    if(clickListener.adapter.listener!=null){
		        clickListener.adapter.listener.onCountChanged(clickListener.adapter.getCount());
		    }
		}
	}
