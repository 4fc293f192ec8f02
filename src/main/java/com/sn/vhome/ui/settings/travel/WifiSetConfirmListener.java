/*
 * Ends TravelWifiSet with RESULT_OK, returning the adapter's selected strings under the list key.
 */
package com.sn.vhome.ui.settings.travel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

import java.util.ArrayList;

class WifiSetConfirmListener implements View.OnClickListener{
	final TravelWifiSet set;
	
	WifiSetConfirmListener(TravelWifiSet set){
		this.set = set;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList<String> list = set.adapter.getSelectedItems();
		
		Intent intent = new Intent();
        intent.putStringArrayListExtra(IntentKey.list.getKey(), list);
        set.setResult(Activity.RESULT_OK, intent);
        set.finish();
	}
}
