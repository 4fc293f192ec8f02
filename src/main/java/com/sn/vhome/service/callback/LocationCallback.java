/*
 * A single-method callback; each fix is passed in as one WifiLocationInfo.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.WifiLocationInfo;

/**
 * Receives each location fix that LocationReceiver takes.
 */
public interface LocationCallback {
    void onLocation(WifiLocationInfo location);
}
