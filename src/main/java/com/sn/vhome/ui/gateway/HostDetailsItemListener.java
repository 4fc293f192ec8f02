package com.sn.vhome.ui.gateway;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.sn.vhome.R;
import com.sn.vhome.model.LinkItem;
import com.sn.vhome.utils.NetworkState;

/**
 * Opens a tapped web record in a browser, asking for confirmation first when no network is
 * available.
 */
class HostDetailsItemListener implements ItemActionListener {

	final HostDetails host;
	HostDetailsItemListener(HostDetails host){
		this.host = host;
	}
	@Override
	public void onItemAction(Object arg) {
		// Only LinkItem arguments are handled; any other argument is ignored.
		if( arg instanceof LinkItem){
			final LinkItem webItem = (LinkItem) arg;
			try {
				if( NetworkState.isNetworkAvailable(host) ){
					//网络可用直接跳转到浏览器

					String url = webItem.url;
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://" + url));
					host.startActivity(intent);
				} else {
					//网络不可用，添加网络提示
					AlertDialog.Builder builder = new AlertDialog.Builder(host);
					builder.setTitle(host.getString(R.string.notice));
					builder.setMessage(host.getString(R.string.no_wifi_hint));
					builder.setPositiveButton(host.getString(R.string.confirm),new WebLinkConfirmListener(this, webItem));
					builder.setNegativeButton(host.getString(R.string.cancel),new CancelClickListener(this));
					builder.create().show();

				}
			} catch (Exception e) {
			}

		}
	}

}
