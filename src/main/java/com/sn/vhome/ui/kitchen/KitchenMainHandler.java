/*
 * Handles message 4097 for KitchenMain. If the bundle holds nid and did, and obj is a DeviceInfo2
 * with a sub-device id, it starts IpcPlayer with the network, device, sub-device, type and display
 * name. Every other case opens favorites instead, and every path clears the activity's
 * browserOpening flag.
 */
package com.sn.vhome.ui.kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.ipc.IpcPlayer;

/**
 * Handler for {@link KitchenMain}
 */
/* package */ class KitchenMainHandler extends Handler {


    private final KitchenMain activity;

    /* package */ KitchenMainHandler(KitchenMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                Bundle bundle = msg.getData();
                // Only the presence of each key is tested. A present key may still map to null: a
                // null nid is passed on into the intent, while a null did falls back to favorites.
                if (bundle != null && msg.obj != null && bundle.containsKey("nid") && bundle.containsKey("did")) {
                    String did = bundle.getString("did");
                    String nid = bundle.getString("nid");
                    DeviceInfo2 deviceInfo = (DeviceInfo2) msg.obj;
                    // deviceInfo cannot be null here because obj was already checked, so this
                    // fallback is reached only through a null subDid or did.
                    if (deviceInfo != null && deviceInfo.getSubDid() != null && did != null) {
                        Intent intent = new Intent(activity, IpcPlayer.class);
                        intent.putExtra(IntentKey.did.getKey(), did);
                        intent.putExtra(IntentKey.nid.getKey(), nid);
                        intent.putExtra(IntentKey.subDid.getKey(), deviceInfo.getSubDid());
                        intent.putExtra(IntentKey.type.getKey(), deviceInfo.getDeviceType());
                        intent.putExtra(IntentKey.name.getKey(), deviceInfo.getDisplayText());
                        activity.startActivity(intent);
                        activity.browserOpening = false;
                    } else {
                        activity.openFavorites();
                        activity.browserOpening = false;
                    }
                } else {
                    activity.openFavorites();
                    activity.browserOpening = false;
                }
                break;
        }
    }
}
