/*
 * Opens the details channel dialog for a tapped row only when the click interval check passes and
 * the conditions below hold.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	
	final GWChannelDetails details;
	
	ChannelItemClickListener(GWChannelDetails details) {
		this.details = details;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (details.checkClickInterval()) {
			// Row index equals channel number in ChannelListAdapter, so tapping the
			// already-selected channel is ignored.
			if (!details.channelAdapter.isScanEmpty() && details.canOptimize() && position != details.channel) {
				details.showChannelDialog(position);
			}
		}
	}
}
