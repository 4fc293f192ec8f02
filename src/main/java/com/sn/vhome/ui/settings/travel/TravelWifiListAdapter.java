/*
 * Shows a list of strings, one per row, with a divider under every row except the last.
 */
package com.sn.vhome.ui.settings.travel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.vhome.R;
import com.sn.vhome.ui.base.HolderAdapter;

import java.util.List;

public class TravelWifiListAdapter extends HolderAdapter<WifiItemHolder> {

    public TravelWifiListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected void initViews(View view, WifiItemHolder holder) {
        holder.text = (TextView) view.findViewById(R.id.item_text);
        holder.divider = view.findViewById(R.id.item_divide);
    }

    @Override
    protected void bindView(WifiItemHolder holder, int position) {
        String bssid = (String) this.getItem(position);
        holder.text.setText(bssid);

        // With three entries, rows 0 and 1 show the divider and row 2, at getCount() - 1, hides
        // it. Both branches set visibility, so a recycled row never keeps its old state.
        if (position == this.getCount() - 1) {//最后一颗列表
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_travel_wifi_list;
    }

    @Override
    protected WifiItemHolder newHolder() {
        return new WifiItemHolder();
    }
}
