/*
 * Contract through which list rows report edit and video taps, passing the tapped view, the row
 * position and that row's channel.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.model.device.ChannelInfo;

interface AdapterItemListener {

	void onEditClick(View view, int position, ChannelInfo item);

	void onVideoClick(View view, int position, ChannelInfo item);
}
