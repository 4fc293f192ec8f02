/*
 * Hides the bridging controls of the gateway quick-setup screen according to two capability
 * results that WifiCheckThread computes off the UI thread. The runnable is posted to the
 * activity's handler, so every findViewById and setVisibility call runs on that handler's thread.
 * It only ever hides views and never makes one visible, so a supported feature keeps whatever
 * state the layout or earlier code gave it.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;

class BridgingVisibilityRunnable implements Runnable {
    final WifiCheckThread checkThread;
    /**
     * True when the gateway reports the nat capability; false hides the bridging rows of both the
     * static and the DHCP WAN sections.
     */
    final boolean natSupported;
    final boolean wifiSupported;

    BridgingVisibilityRunnable(WifiCheckThread wificheckthread, boolean nat, boolean wifi) {
        checkThread = wificheckthread;
        natSupported = nat;
        wifiSupported = wifi;
    }

    @Override
    public void run() {
        // Without NAT support, each of the four bridging views (divider, item, help, button) goes
        // in both the static and the DHCP section.
        if(!natSupported) {
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_divide).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_item).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_help).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_btn).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_divide).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_item).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_help).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_btn).setVisibility(View.GONE);
        }

        // Without wifi support, the config radio group and the bridging help and buttons go, but
        // the divider and item rows stay. With NAT present and wifi absent, those two rows remain
        // shown. Views hidden by both branches are simply set to GONE twice.
        if(!wifiSupported) {
            checkThread.activity.findViewById(R.id.gw_cfg_rg).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_btn).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_static_bridging_help).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_help).setVisibility(View.GONE);
            checkThread.activity.findViewById(R.id.gw_wan_dhcp_bridging_btn).setVisibility(View.GONE);
        }
    }
}
