/*
 * DeviceDetailsAdapter creates one per bind, holding that row's record. A click forwards the
 * record to the adapter's listener only if the listener is set and the clicked view is the URL
 * text.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;

class WebUrlClickListener implements View.OnClickListener {
	final DeviceDetailsAdapter adapter;
	private Object item;

	public WebUrlClickListener(DeviceDetailsAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			switch (v.getId()) {
				case R.id.device_details_web_url:
					adapter.listener.onItemAction(item);
					break;
				default:
					break;
			}

		}
	}
}
