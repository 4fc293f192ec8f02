/*
 * Negative-button handler for the no-network dialog that HostDetailsItemListener builds; a tap
 * only dismisses the dialog.
 */
package com.sn.vhome.ui.gateway;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

	final HostDetailsItemListener parent;
	CancelClickListener(HostDetailsItemListener parent){
		this.parent = parent;
	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
