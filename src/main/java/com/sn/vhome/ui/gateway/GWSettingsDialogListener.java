/*
 * Runs the action chosen in a GWSettings confirmation prompt. The prompt's state is a view id, and
 * the right button dispatches on it to delete, restart, open Wi-Fi settings, toggle wireless or
 * check for an upgrade, using the activity's nexusService and its nid, did and wifiInfo fields.
 * Cancel and check changes do nothing, and the left button only closes the dialog.
 */
package com.sn.vhome.ui.gateway;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class GWSettingsDialogListener implements PromptListener {
    final GWSettings settings;

    GWSettingsDialogListener(GWSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCancel(Dialog dialog, Object state) {

    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {

    }

    @Override
    public void onRightClick(Dialog dialog, Object state) {
        dialog.dismiss();
        // The state must be an Integer view id, and each branch compares it with one layout id.
        int id = (Integer) state;
        if (id == R.id.gw_delete_btn) {
            if (settings.nexusService != null) {
                int errorOk = settings.nexusService.deleteDevice(settings.nid, settings.did);
                // The progress text appears only when the call was not rejected as offline.
                // showTaskFailure still receives every code, so it decides what to report.
                if (!DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                    settings.showProgressText(settings.getString(R.string.processing));
                }
                settings.showTaskFailure(errorOk);
            }
        } else if (id == R.id.gw_restart_btn) {
            // Like delete and upgrade, restart checks nexusService for null.
            if (settings.nexusService != null) {
                // Restart addresses only the gateway nid, while delete also passes did.
                int errorOk = settings.nexusService.restartDevice(settings.nid);
                if (!DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                    settings.showProgressText(settings.getString(R.string.processing));
                }
                settings.showTaskFailure(errorOk);
            }
        } else if (id == R.id.gw_wifi_item) {
            Intent intent = new Intent(settings, GWWlanCfg.class);
            intent.putExtra(IntentKey.nid.getKey(), settings.nid);
            intent.putExtra(IntentKey.did.getKey(), settings.did);
            intent.putExtra(IntentKey.type.getKey(), settings.deviceType);
            if (settings.wifiInfo != null) {
                intent.putExtra(IntentKey.jsonStr.getKey(), settings.wifiInfo.toString());
            }
            settings.startActivity(intent);
        } else if (id == R.id.gw_wifi_check) {
            // Requests the opposite of the switch's current checked state, so a checked switch
            // asks for the wireless to be closed.
            settings.setWirelessOpen(!settings.wifiCheck.isChecked());
        } else if (id == R.id.gw_version_new) {
            if (settings.nexusService != null) {
                // The upgrade prompt opens only when the upgrade request was not rejected as offline.
                int errorOk = settings.nexusService.checkUpgrade(settings.nid, settings.did);
                settings.showTaskFailure(errorOk);
                if (!DeviceCapabilityUtils.isOfflineCode(errorOk)) {
                    Intent intent = new Intent(settings, UpgradePrompt.class);
                    intent.putExtra(IntentKey.nid.getKey(), settings.nid);
                    intent.putExtra(IntentKey.did.getKey(), settings.did);
                    settings.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object state) {
        dialog.dismiss();
    }
}
