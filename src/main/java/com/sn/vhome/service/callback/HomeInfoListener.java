/*
 * Single-method callback receiving one DeviceKey.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceKey;

public interface HomeInfoListener {

    void onHomeInfo(DeviceKey t);

}
