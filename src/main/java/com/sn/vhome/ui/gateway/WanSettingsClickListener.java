/*
 * When the WAN option is checked in the config radio group, opens GWLocalCfgSettings with the
 * device id and type, then finishes the quick setup so Back does not return to it. Any other
 * selection does nothing.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;

class WanSettingsClickListener implements android.view.View.OnClickListener {
    final GWQuickLocalCfgSet activity;

    WanSettingsClickListener(GWQuickLocalCfgSet gwquicklocalcfgset) {
        activity = gwquicklocalcfgset;
    }

    @Override
    public void onClick(View view) {
        switch(activity.cfgRadioGroup.getCheckedRadioButtonId()) {
        case R.id.gw_cfg_rb_wan:
            Intent gwQuickLocalCfgIntent = new Intent(activity, GWLocalCfgSettings.class);
            gwQuickLocalCfgIntent.putExtra(IntentKey.did.getKey(), activity.deviceId);
            gwQuickLocalCfgIntent.putExtra(IntentKey.type.getKey(), activity.deviceType);
            activity.startActivity(gwQuickLocalCfgIntent);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
