/*
 * Row click handler for SystemWifiSearch: it strips the quotes from the tapped result's SSID and
 * returns it under the IntentKey ssid key with RESULT_OK. The second step then writes it into its
 * SSID field.
 */
package com.sn.vhome.ui.ni200;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.TextHelper;

class WifiItemClickListener implements AdapterView.OnItemClickListener	{
	
	final SystemWifiSearch search;

	WifiItemClickListener(SystemWifiSearch search) {
		this.search = search;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		ScanResult result = search.adapter.getResult(pos);
		
		Intent intent = new Intent();
		intent.putExtra(IntentKey.ssid.getKey(), TextHelper.stripQuotes(result.SSID));		
		search.setResult(Activity.RESULT_OK, intent);
		search.finish();
		
	}
}
