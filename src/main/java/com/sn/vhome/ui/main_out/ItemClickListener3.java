/*
 * Click handler made for one row. It keeps that row's position and channel and passes taps to the
 * adapter's listener: the content area means edit and the left area means video.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.device.ChannelInfo;

class ItemClickListener3 implements View.OnClickListener {

	private int position;
	private ChannelInfo item;
	final LiveCameraAdapter2 owner;

	ItemClickListener3(LiveCameraAdapter2 owner, int position, ChannelInfo item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_content: {
			// listener stays null until ChanListFragment.loadData sets it, so taps before then are
			// ignored.
			if (owner.listener != null)
				owner.listener.onEditClick(view, this.position, this.item);
			break;
		}
		case R.id.left_item: {
			if (owner.listener != null)
				owner.listener.onVideoClick(view, this.position, this.item);
			break;
		}
		default:
			break;
		}
	}
}
