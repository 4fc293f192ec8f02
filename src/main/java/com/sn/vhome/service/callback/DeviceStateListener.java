/*
 * Declares device-state callbacks. onState carries four parameters and a flag; onRemoved carries a
 * service or sub-did.
 */
package com.sn.vhome.service.callback;

public interface DeviceStateListener {
    void onState(String did, String subDid, String param1, String param2, String param3, String param4, boolean flag);
    void onRemoved(String did, String serviceOrSubDid);
}
