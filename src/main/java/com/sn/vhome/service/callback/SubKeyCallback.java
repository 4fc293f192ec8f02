/*
 * Declares sub-key callbacks that receive SubKeyRecord lists; the named variant adds a trailing
 * bind device name string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

public interface SubKeyCallback {
    void onSubKeysLoaded(String deviceId, String profileId, String keyName, List<SubKeyRecord> keys);
    void onSubKeysNamed(String deviceId, String profileId, String keyName, List<SubKeyRecord> keys, String bindDeviceName);
}
