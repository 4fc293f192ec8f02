/*
 * Prompt handler on the host screen: the right button opens gateway settings for the host's
 * device, the left button just closes the screen, and both paths finish the host.
 */
package com.sn.vhome.ui.strategy.mode;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.widgets.PromptListener;

class HostDialogListener implements PromptListener {
    final ModeHomeHost host;

    HostDialogListener(ModeHomeHost h) {
        host = h;
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // The device is looked up by the host's did in the DeviceDataManager singleton, and a
        // missing record or one without a did is reported as a parameter error.
        Device2 sh = DeviceDataManager.getInstance(host.getApplicationContext()).getDeviceByKey(
                host.did);
        if (null == sh || null == sh.did) {
            host.showToast(R.string.params_error);
            host.finish();
            return;
        }
        // The settings screen gets did, nid, name and type from the stored record rather than from
        // the host's own fields.
        Intent intent = new Intent(host, GWSettings.class);
        intent.putExtra(IntentKey.did.getKeyName(), sh.did);
        intent.putExtra(IntentKey.nid.getKeyName(), sh.nid);
        intent.putExtra(IntentKey.name.getKeyName(), sh.deviceName);
        intent.putExtra(IntentKey.type.getKeyName(), sh.deviceType);
        host.startActivity(intent);
        host.finish();
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
        host.finish();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
    }
}
