/*
 * Single listener receiving an id, a name and a TransferType.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.TransferType;

public interface DetailCallback {
    void onDetailLoaded(String id, String name, TransferType transferType);
}
