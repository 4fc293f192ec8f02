/*
 * List adapter for the GWWifiSearch results. Each row shows one SSID from ssids, in
 * wifi_special_color when it also appears in coloredSsids and in black otherwise. setSsids swaps
 * both lists and tells the list view to redraw.
 */
package com.sn.vhome.ui.gateway;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sn.vhome.R;

import java.util.List;

class WifiSearchAdapter extends BaseAdapter {
    final GWWifiSearch search;
    private Context context;
    private List<String> ssids;
    private List<String> coloredSsids;

    public WifiSearchAdapter(GWWifiSearch search, Context context, List<String> ssids, List<String> coloredSsids) {
        this.search = search;
        this.context = context;
        this.ssids = ssids;
        this.coloredSsids = coloredSsids;
    }

    public String getSsid(int position) {
        return ssids.get(position);
    }

    public void setSsids(List<String> ssids, List<String> coloredSsids) {
        // The lists are kept by reference. GWWifiSearchHandler passes the activity's own lists,
        // which it clears and refills before this call.
        this.ssids = ssids;
        this.coloredSsids = coloredSsids;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ssids.size();
    }

    @Override
    public Object getItem(int position) {
        return getSsid(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an SSID's id changes when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gw_wifi_search, null);
            textView = (TextView) convertView.findViewById(R.id.ssid_name);
            // The TextView is stored as the row's tag, so a recycled row skips findViewById.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }

        String ssid = getSsid(position);
        textView.setText(ssid);
        // 个别ssid的颜色需要变化
        if (coloredSsids != null && ssid != null && coloredSsids.contains(ssid)) {
            // Every row sets its color explicitly because a recycled row may still carry the
            // special color from an earlier SSID.
            textView.setTextColor(context.getResources().getColor(R.color.wifi_special_color));
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
