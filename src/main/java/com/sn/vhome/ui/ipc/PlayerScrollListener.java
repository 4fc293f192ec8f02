/*
 * Seeks recorded playback as the timeline scrolls, but only while playState is 3.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.widgets.scrollview.ScrollViewListener;

class PlayerScrollListener implements ScrollViewListener {
	final MediaPlayer player;

	PlayerScrollListener(MediaPlayer player) {
		this.player = player;
	}

	@Override
	public void onScroll(View scrollView, int x, int y) {
		if (player.playState == 3) {
			// The scroll x is converted to a time in seconds; -1 means no time, and a time inside
			// no segment is ignored.
			int second = player.pixelToTime(x);
			if (second != -1) {
				TimeSegment line = player.findLineAt(second, false);
				if (line != null) {
					// For example, second 3700 in a segment starting at 3600 plays that slice from
					// offset 100.
					long offset = second - line.getStart();
					player.mediaService.playRecordSlice(player.nodeId, player.deviceId, player.subDeviceId, player.timelineView.getDay(), line.getTime(), 0L, offset);
					player.setPlayTime(line.getTime());
				}
			}
		}
	}

	@Override
	public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {}
}
