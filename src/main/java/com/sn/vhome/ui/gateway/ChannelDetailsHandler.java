/*
 * Applies results on the handler's thread for the channel screen, chosen by message code: 255
 * passes a per-channel scan map and current channel to the adapter, 254 and 252 store arg1 as the
 * selected channel, 253 and 251 show error text from obj, and 250 and 249 update optimizable or
 * gwMode before refreshing the optimize button.
 */
package com.sn.vhome.ui.gateway;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

import java.util.List;
import java.util.Map;

class ChannelDetailsHandler extends Handler {
	
	final GWChannelDetails details;
	
	ChannelDetailsHandler(GWChannelDetails details) {
		this.details = details;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A null obj is ignored, so the adapter keeps its previous results; arg1 becomes the
		// adapter's current channel.
		case 255:
			if (msg.obj != null) {
				details.channelAdapter.setScanResults((Map<Integer, List<ScanResult>>) msg.obj, msg.arg1);
			}
			break;

		// 254 and 253 close the progress dialog, while 252 and 251 stop the refreshHolder loading
		// state instead.
		case 254:
			details.showToast(R.string.set_success);
			details.dismissProgressDialog();
			details.channel = msg.arg1;
			details.channelAdapter.setSelectedChannel(details.channel);
			break;

		case 253:
			details.dismissProgressDialog();
			details.showToastText((String) msg.obj);
			break;

		case 252:
			details.refreshHolder.setLoading(false);
			details.channel = msg.arg1;
			details.channelAdapter.setSelectedChannel(details.channel);
			break;

		case 251:
			details.refreshHolder.setLoading(false);
			details.showToastText((String) msg.obj);
			break;

		case 250:
			if (msg.obj != null) {
				details.optimizable = (Boolean) msg.obj;
				details.updateOptimizeButton();
			}
			break;

		case 249:
			if (msg.obj != null) {
				details.gwMode = (String) msg.obj;
				details.updateOptimizeButton();
			}
			break;
		}
	}
}
