/*
 * List adapter for SystemWifiSearch that shows one row per ScanResult with its SSID. The list it
 * holds is the screen's shared results list, so refilling that list and calling setResults keeps
 * both in step. Row ids are the positions.
 */
package com.sn.vhome.ui.ni200;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

class WifiScanResultAdapter extends BaseAdapter {
	
	final SystemWifiSearch search;
    private List<ScanResult> results;
    private Context context;
    
    public WifiScanResultAdapter(SystemWifiSearch search, Context context, List list) {
    	this.search = search;
        this.context = context;
        results = list;
    }
    
    public ScanResult getResult(int pos){
    	return results.get(pos);
    }
    
    /**
     * Replaces the held reference and tells the list view to redraw. WifiScanHandler passes the
     * same list the adapter already holds.
     */
    public void setResults(List<ScanResult> list){
        results = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int pos) {
        return getResult(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView ssidView = null;
        View rowView = convertView;
        // New rows are inflated once and keep their SSID TextView in the view tag. Recycled rows
        // reuse that TextView instead of searching the row again.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_gw_wifi_search, null);
            ssidView = (TextView) rowView.findViewById(R.id.ssid_name);
            rowView.setTag(ssidView);
        } else {
            ssidView = (TextView) convertView.getTag();
        }
        
        ScanResult result = getResult(pos);
        ssidView.setText(TextHelper.stripQuotes(result.SSID));
        return rowView;
    }

	
}
