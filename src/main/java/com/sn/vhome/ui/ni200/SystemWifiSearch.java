/*
 * Pick-a-network screen opened by the second step with request code 255. loadData registers it for
 * Wi-Fi events, and initListeners starts a scan. onScanResults posts each result list to
 * WifiScanHandler, which refills the shared results list and updates the views. Tapping a row
 * returns that row's SSID through WifiItemClickListener. Cancel and the transparent area close the
 * screen without setting a result.
 */
package com.sn.vhome.ui.ni200;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sn.vhome.R;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.WifiScanCallback;
import com.sn.vhome.ui.base.PlainBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemWifiSearch extends PlainBaseActivity implements View.OnClickListener, WifiScanCallback{
		
	private View noResultView;
	private ListView listView;
	WifiScanResultAdapter adapter;
	private View contentView;
	private View dividerView;
	private EventDispatcher2 wifiMonitor = EventDispatcher2.getInstance();
	private Button searchButton;
	private View loadingView;
	/**
	 * The same list object is held by the adapter; WifiScanHandler clears and refills it in place.
	 */
	List<ScanResult> results;
	private Handler handler = new WifiScanHandler(this);
	

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_gw_wifi_search;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void onWifiConnected(WifiInfo info) {
		
	}

	/**
	 * Hands the list to WifiScanHandler with what 255 instead of updating the adapter directly. A
	 * null list still ends the searching state there.
	 */
	@Override
	public void onScanResults(List<ScanResult> results) {
		Message msg = handler.obtainMessage(255);
		msg.obj = results;
		msg.sendToTarget();
	}

	@Override
	public void onScanUpdated(List<ScanResult> results) {
		
	}

	/**
	 * Without a service, no scan starts, so the screen goes straight to its idle state and shows
	 * the empty view.
	 */
	@Override
	public void initListeners() {
		if (nexusService != null){
			nexusService.startWifiScan();
		}else{
			setSearching(false);			
			onSettingsReset();
		}

	}

	@Override
	public void release() {
		wifiMonitor.unregister(this);
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void initView() {
		noResultView = findViewById(R.id.none_search_text);
		contentView = findViewById(R.id.content_view);
		dividerView = findViewById(R.id.bottom_divide_view);
		loadingView = findViewById(R.id.loading_progress);
		listView = (ListView) findViewById(R.id.listview);

		results = new ArrayList<ScanResult>();
		adapter = new WifiScanResultAdapter(this, this, results);
		listView.setAdapter(adapter);
		
		searchButton = (Button) findViewById(R.id.wifi_search_btn);
		searchButton.setOnClickListener(this);
		
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.transparent_view).setOnClickListener(this);
		
		listView.setOnItemClickListener(new WifiItemClickListener(this));		

	}

	@Override
	public void loadData() {
		wifiMonitor.register(this);
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The Boolean tag on the search button is the only record of whether a scan is running;
	 * exitOnDoubleBack reads it. While searching, the divider stays hidden if there are no results
	 * yet.
	 */
	final void setSearching(boolean isSearching) {
		searchButton.setTag(isSearching);
		setLoadingVisible(isSearching);
		if (isSearching) {
			searchButton.setText(R.string.in_searching);
			contentView.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			if(adapter.getCount() == 0) {
				dividerView.setVisibility(View.GONE);
			}
		} else {	
			searchButton.setText(R.string.new_search);					
		}  
	}
	
	/**
	 * A tag that was never set (null) counts as not searching. Only a scan started from the search
	 * button sets it to true.
	 */
	private boolean exitOnDoubleBack() {
		
		Boolean isSearching = (Boolean) searchButton.getTag();
		if (isSearching != null && isSearching){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Chooses between the list with its divider and the no-result view. A count of 0 shows only
	 * the no-result view.
	 */
	final void onSettingsReset() {
			int resultCount = adapter.getCount();
			if (resultCount <= 0){
				contentView.setVisibility(View.GONE);
				noResultView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				noResultView.setVisibility(View.GONE);
				dividerView.setVisibility(View.VISIBLE);
			}

	}
	
	@Override	
	public void onClick(View view) {		
		
		// Clicks are handled only when checkClickInterval returns true.
		if (this.checkClickInterval()){
			switch (view.getId()) {			
			
			
			case R.id.wifi_search_btn:
				// While a scan is running, further presses of the search button are ignored.
				if (!exitOnDoubleBack()){				
					if (nexusService != null){
			    		nexusService.startWifiScan();
			    		setSearching(true);
			    	}else{
			    		setSearching(false);
			    		onSettingsReset();
			    	}
				}
				break;
			case R.id.cancel_btn:
			case R.id.transparent_view:
				finish();
				break;

			default:
				break;
			}
		}
		
	}	
	

}
