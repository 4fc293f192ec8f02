/*
 * Hides parts of the gateway settings screen according to the three capability flags that
 * CapabilityCheckThread found. Each false flag sets a group of views to GONE, and nothing here
 * makes a view visible again, so a view is hidden if any flag calls for it. A view that two groups
 * both hide is simply hidden twice.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;

class CapabilityRunnable implements Runnable {

	final CapabilityCheckThread owner;
	final boolean nat;
	final boolean wifi;
	final boolean wifiUplink;

	CapabilityRunnable(CapabilityCheckThread owner, boolean nat, boolean wifi,
			boolean wifiUplink) {

		this.owner = owner;

		this.nat = nat;
		this.wifi = wifi;
		this.wifiUplink = wifiUplink;

	}

	@Override
	public void run() {
		// Without nat, both the static and the DHCP bridging rows are hidden completely: divider,
		// item, help and button.
		if (!this.nat) {
			this.owner.settings.findViewById(
					R.id.gw_wan_static_bridging_divide).setVisibility(
					View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_static_bridging_item)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(
					R.id.gw_wan_static_bridging_help).setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_static_bridging_btn)
					.setVisibility(View.GONE);

			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_divide)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_item)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_help)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_btn)
					.setVisibility(View.GONE);
		}

		// Without wifi, the WLAN tab and the bridging buttons and help texts are hidden. If nat is
		// supported, the bridging dividers and items stay visible.
		if (!this.wifi) {
			this.owner.settings.findViewById(R.id.gw_cfg_rb_wlan)
					.setVisibility(View.GONE);

			this.owner.settings.findViewById(R.id.gw_wan_static_bridging_btn)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_static_bridging_help)
					.setVisibility(View.GONE);

			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_help)
					.setVisibility(View.GONE);
			this.owner.settings.findViewById(R.id.gw_wan_dhcp_bridging_btn)
					.setVisibility(View.GONE);
		}

		// Without wifi uplink, only the wifi connection tab and its divider go.
		if (!this.wifiUplink) {
			this.owner.settings.findViewById(R.id.gw_wan_rg_tab_wifi)
					.setVisibility(View.GONE);

			this.owner.settings.findViewById(R.id.gw_wan_rg_tab_wifi_divide)
					.setVisibility(View.GONE);
		}

	}
}
