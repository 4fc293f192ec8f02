/*
 * Starts a query for whichever config tab is checked: WAN, WLAN or web. For each, it sets the
 * matching configuring flag and the refresh spinner before asking the service. GwLocalCfgHandler
 * clears these when the result or failure arrives. Nothing happens without a service.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.R;

class GwRadioClickListener implements View.OnClickListener {

	final GWLocalCfgSettings settings;

	GwRadioClickListener(GWLocalCfgSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		switch (settings.configGroup.getCheckedRadioButtonId()) // 获取按下的radio的Id
		{
		case R.id.gw_cfg_rb_wan:
			if (settings.nexusService != null) {
				// While wanConfiguring is set, PollTimerTask skips its automatic query. The inputs
				// and the set button stay disabled until handler code 0 or 1 restores them.
				settings.wanConfiguring = true;
				settings.titleBarRefresh.setRefreshing(true);

				settings.wanSetButton.setEnabled(false);
				settings.wanSetButton.setText(settings.getString(R.string.detection));

				settings.setInputsEnabled(false);

				// Passes true here, whereas PollTimerTask passes false for its automatic queries.
				settings.nexusService.queryWanConfig(settings.deviceId,
						true);
			}
			break;
		case R.id.gw_cfg_rb_wlan:
			if (settings.nexusService != null) {
				settings.wlanConfiguring = true;
				settings.titleBarRefresh.setRefreshing(true);

				settings.nexusService.queryWlanConfig(settings.deviceId);
			}
			break;
		case R.id.gw_cfg_rb_web:
			if (settings.nexusService != null) {
				settings.webConfiguring = true;
				settings.titleBarRefresh.setRefreshing(true);

				settings.nexusService.queryWebConfig(settings.deviceId);
			}
			break;
		default:
			break;
		}
	}

}
