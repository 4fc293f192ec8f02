/*
 * Turns horizontal scrolls of the timeline into playback seeks while RecordPlayerFragment is in
 * state 3. The scroll position becomes seconds, the segment under it is found, and playback is
 * moved to that offset inside the segment.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.widgets.scrollview.ScrollViewListener;

class TimelineScrollListener implements ScrollViewListener {
    final RecordPlayerFragment parent;

    TimelineScrollListener(RecordPlayerFragment recordPlayerFragment) {
        parent = recordPlayerFragment;
    }

    @Override
    public void onScrollChanged(View view, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onScroll(View scrollView, int scrollX, int scrollY) {
        //处理playback模式的滚动操作
        if (parent.state == 3) {
            //若是播放状态，则切换播放位置
            int scrollSeconds = parent.pixelToSec(scrollX);
            if (scrollSeconds != -1) {
                TimeSegment timeSegment = parent.findLineAt(scrollSeconds, false);
                if (timeSegment != null) {
                    // The offset is the position minus the segment start; for example, 3700 inside
                    // a segment starting at 3600 seeks 100 in. A -1 from pixelToSec, or no segment
                    // at that point, means no seek.
                    long seekUrl = scrollSeconds - timeSegment.getStart();
                    parent.nexusService.seekPlayback(parent.nid, parent.did, parent.subDid, parent.timeline.getDay(),
                            timeSegment.getTime(), 0L, seekUrl);
                    parent.setPlayUrl(timeSegment.getTime());
                }
            }
        }
    }

}
