package com.sn.vhome.ui.gateway;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sn.vhome.model.LinkItem;

/**
 * Positive button of the no-network dialog: opens the link anyway.
 */
class WebLinkConfirmListener implements DialogInterface.OnClickListener{

	final LinkItem webItem;
	final HostDetailsItemListener parent;
	WebLinkConfirmListener(HostDetailsItemListener parent,LinkItem item){
		this.parent = parent;
		this.webItem = item;
	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			String url = webItem.url;

			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://" + url));
			parent.host.startActivity(intent);
		}
	}
