/*
 * Returns the tapped SSID to the caller: reads it from the adapter by position, puts it in the
 * result intent under the gwWifiSSIDName key, sets RESULT_OK and finishes GWWifiSearch.
 */
package com.sn.vhome.ui.gateway;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.gateway.GwConfigKey;

class GWWifiSearchItemClickListener implements AdapterView.OnItemClickListener {
    final GWWifiSearch search;

    GWWifiSearchItemClickListener(GWWifiSearch search) {
        this.search = search;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String ssid = search.resultAdapter.getSsid(position);
        Intent intent = new Intent();
        intent.putExtra(GwConfigKey.gwWifiSSIDName.getValue(), ssid);
        search.setResult(Activity.RESULT_OK, intent);
        search.finish();
    }
}
