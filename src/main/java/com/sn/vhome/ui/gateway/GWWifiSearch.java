/*
 * Lists the Wi-Fi networks seen by the gateway named in the intent's device id and lets the user
 * start a new search. The searching flag is stored as the Tag of searchButton: setSearching writes
 * it and isSearching reads it, so a tap during a search is ignored. onServiceReady asks for the
 * current list. SceneCallback events for this device are posted to handler; 255 carries a map
 * whose "ssid" and "color_ssid" entries are the two lists. updateResultViews switches between the
 * list and the no-result view based on the adapter's count.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.SceneCallback;
import com.sn.vhome.ui.base.PlainBaseActivity;
import com.sn.vhome.utils.DeviceCapabilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWWifiSearch extends PlainBaseActivity implements View.OnClickListener, SceneCallback{
	private Button searchButton;
	private View loadingView;
	private ListView listView;
	
	private View noResultView;
	private View contentView2;
	private View dividerView;
	WifiSearchAdapter resultAdapter;
	List<String> ssidList;
	List<String> colorSsidList;
	String deviceId;
	
	private EventDispatcher2 searchService = EventDispatcher2.getInstance();
	
	Handler handler = new GWWifiSearchHandler(this);
	
	private void showLoading(boolean show){
		if(show){
			loadingView.setVisibility(View.VISIBLE);
		}else{
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starting shows the list area, hides the no-result view, and hides the divider only while the
	 * adapter is empty. Stopping only changes the button text, so callers follow it with
	 * updateResultViews.
	 */
	final void setSearching(boolean searching){
		searchButton.setTag(searching);
		showLoading(searching);
		if(searching){
			searchButton.setText(R.string.in_searching);
			contentView2.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			if (resultAdapter.getCount() == 0) {
				dividerView.setVisibility(View.GONE);
			}
		}else{
			searchButton.setText(R.string.new_search);
		}
	}
	
	private boolean isSearching(){
		// A tag that was never set reads as null and counts as not searching.
		Boolean isSearching = (Boolean) searchButton.getTag();
		if (isSearching == null || !isSearching) {
			return false;
		}else {
			return true;
		}
	}
	
	final void updateResultViews() {
		if (resultAdapter.getCount() <= 0) {
			contentView2.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
		} else {
			contentView2.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_gw_wifi_search;
	}

	@Override
	public void parseIntent(Intent intent){
		deviceId = getIntent().getStringExtra(IntentKey.did.getKey5());
	}

	@Override
	public void setupViews() {
		noResultView = findViewById(R.id.none_search_text);
		contentView2 = findViewById(R.id.content_view);
		dividerView = findViewById(R.id.bottom_divide_view);
		loadingView = findViewById(R.id.loading_progress);
		listView = (ListView) findViewById(R.id.listview);
		ssidList = new ArrayList<String>();
		colorSsidList = new ArrayList<String>();
		resultAdapter = new WifiSearchAdapter(GWWifiSearch.this, this, ssidList, colorSsidList);
		listView.setAdapter(resultAdapter);
		searchButton = (Button) findViewById(R.id.wifi_search_btn);
		searchButton.setOnClickListener(this);
		// Both the cancel button and the transparent area close the screen through onClick.
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.transparent_view).setOnClickListener(this);
		
		listView.setOnItemClickListener(new GWWifiSearchItemClickListener(GWWifiSearch.this));
	}

	@Override
	public void onWifiListFailed(String deviceId, String key) {
		if(deviceId != null && deviceId.equalsIgnoreCase(this.deviceId)){
			Message msg = handler.obtainMessage(254);
			msg.obj = key;
			msg.sendToTarget();
		}
	}

	@Override
	public void onSceneUpdated(String key, String devId) {
	}

	@Override
	public void onSceneRemoved(String key, String devId) {
		// Matched on the key argument; devId is sent as the 252 payload.
		if(key != null && key.equalsIgnoreCase(deviceId)){
			Message msg = handler.obtainMessage(252);
			msg.obj = devId;
			msg.sendToTarget();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are handled only when checkClickInterval returns true.
		if (checkClickInterval()) {
			switch (v.getId()) {
			
			case R.id.cancel_btn:
			case R.id.transparent_view:
				finish();
				break;
			case R.id.wifi_search_btn:
				if (!isSearching()) {
					// Without a bound service or device id, the state is reset and the result
					// views are refreshed instead.
					if (nexusService != null && deviceId != null) {
						nexusService.startWifiSearch(deviceId);
						setSearching(true);
					}else{
						setSearching(false);
						updateResultViews();
					}
				}
				break;
			}
		}
	}
	
	
	@Override
	public void onServiceReady() {
		if (nexusService != null && deviceId != null) {
			// A result that is not an offline code leaves the screen in searching state until a
			// reply arrives; an offline code ends it at once. showTaskFailure gets the code either
			// way.
			int result = nexusService.requestWifiList(null, deviceId);
			if (!DeviceCapabilityUtils.isOfflineCode(result)) {
				setSearching(true);
			} else {
				setSearching(false);
				updateResultViews();
			}
			showTaskFailure(result);
		} else {
			setSearching(false);
			updateResultViews();
		}
	}
	
	@Override
	public void onSceneLoaded(String devId) {
		if(devId != null && devId.equalsIgnoreCase(deviceId)){
			// Posted as 253 with no payload.
			handler.obtainMessage(253).sendToTarget();
		}
	}
	
	@Override
	public void onSceneResult(String devId, String success, String fail) {
	}

	@Override
	public void onSceneDevices(String devId, List<String> ssid, List<String> colorSsid) {
		if(devId != null && devId.equalsIgnoreCase(deviceId)){
			Message msg = handler.obtainMessage(255);
			// The two lists go to the handler under the keys "ssid" and "color_ssid".
			Map<String, List<String>> map= new HashMap<String, List<String>>();
			map.put("ssid", ssid);
			map.put("color_ssid", colorSsid);
			msg.obj = map;
			msg.sendToTarget();
		}
	}
	
	@Override
	public void unregisterListeners() {
		searchService.unregister(this);
		// Queued messages are dropped so that none run after unregistering.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void registerListeners() {
		searchService.register(this);
	}
}
