/*
 * Polls the map state every half second while mapActive is set and snapshots one location at a
 * time. When records are waiting and nothing is loading, it moves the marker and the map centre to
 * the first record and sets mapLoading. While loading, it lets one pass go by and then requests a
 * single snapshot, whose result goes to Chatting.instance. With no records and the map not shown
 * it hides the map view, and when the loop ends it posts what 24.
 */
package com.sn.vhome.ui.conversation;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sn.vhome.R;
import com.sn.vhome.model.GeoPoint;
import com.sn.vhome.utils.Logger;

class MapSnapshotLoop implements Runnable  {

	final Chatting chatting;

	MapSnapshotLoop(Chatting chatting) {
		this.chatting = chatting;
	}

	@Override
	public void run() {
		while(chatting.mapActive) {
			if(chatting.mapLoading) {
				// Skips the first pass after the map moves, giving it one tick to redraw before
				// the snapshot.
				if(chatting.mapFrameDrawn){
					chatting.mapFrameDrawn = false;
				} else if(!chatting.mapRequested) {
					chatting.baiduMap.snapshot(Chatting.instance);
					// The flag stops repeated snapshot requests while one is pending.
					chatting.mapRequested = true;
				}
			} else if(chatting.mapRecords.size() > 0) {
				if(chatting.mapView.getVisibility() != View.VISIBLE) {
					chatting.sendDisplayMessage(View.VISIBLE);
					Logger.debug(Chatting.TAG, "Baidu : Map view set visible!");
				}
				Logger.debug(Chatting.TAG, "Baidu :Start Snap. Record.size=" + chatting.mapRecords.size());
				// Only the head record is read; it is not removed here.
				GeoPoint lp = chatting.mapRecords.get(0);
				LatLng ll = new LatLng(lp.getLongitude(),
				        lp.getLatitude());

				if (null == chatting.marker) {
					BitmapDescriptor bd = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_marka);
					MarkerOptions oo = new MarkerOptions().position(ll).icon(bd)
							.draggable(true);
					chatting.marker = (Marker) (chatting.baiduMap.addOverlay(oo));
				} else {
					chatting.marker.setPosition(ll);
				}
				chatting.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));

				chatting.mapLoading = true;
				// Setting both flags makes the next pass the skipped redraw tick.
				chatting.mapFrameDrawn = true;
			} else if(!chatting.mapShown && chatting.mapView.getVisibility() == View.VISIBLE) {
				chatting.sendDisplayMessage(View.GONE);
				Logger.debug(Chatting.TAG, "Baidu : Map view set gone!");
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupt only cuts that sleep short; the loop ends only when mapActive is
				// cleared.
				e.printStackTrace();
			}
		}
		chatting.handler.sendEmptyMessage(24);
	}
}
