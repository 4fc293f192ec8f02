/*
 * Connects row taps from the adapter to screens opened by ChanListFragment. A video tap opens
 * VideoBrower with the channel's URL, and an edit tap opens ChanEdit with the whole channel
 * record.
 */
package com.sn.vhome.ui.main_out;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.ChannelInfo;
import com.sn.vhome.widgets.webview.VideoBrower;

class ChanItemActionListener implements AdapterItemListener {
	final ChanListFragment owner;

	ChanItemActionListener(ChanListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoClick(View view, int position, ChannelInfo item) {
		// 查看视频
		if (item != null && item.getUrl() != null
				&& !item.getUrl().equals("")) {
			// Reached only when the item exists and its URL is neither null nor empty, so a row
			// without a URL ignores the tap.
			Intent intent = new Intent(owner.context, VideoBrower.class);
			intent.putExtra("vhome.browser.url", item.getUrl());
			owner.startActivity(intent);
		}
	}

	@Override
	public void onEditClick(View view, int position, ChannelInfo item) {
		// 编辑摄像头
		if (item != null) {
			Intent intent = new Intent(owner.context, ChanEdit.class);
			// The record travels under the classRecord key; this putExtra overload accepts only
			// Serializable or Parcelable values, so ChannelInfo must be one of them.
			intent.putExtra(IntentKey.classRecord.getKey(), item);
			owner.startActivity(intent);
		}
	}
}
