/*
 * Receives the map snapshot, hands the bitmap to a worker thread that crops and saves it, and at
 * once calls onConnected so the wait loop ends and the screen finishes.
 */
package com.sn.vhome.ui.conversation;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;

class LocationSnapshotCallback implements BaiduMap.SnapshotReadyCallback {
    final LocationSwitchView switchView;

    LocationSnapshotCallback(LocationSwitchView view) {
        switchView = view;
    }

    @Override
    public void onSnapshotReady(final Bitmap bitmap) {
        new Thread(new LocationSnapshotSaveRunnable(this, bitmap)).start();
        switchView.onConnected();
    }
}
