/*
 * Lists short JSON keys for device information fields, each kept in a final field and read through
 * getKey. IpcStatusTask reads several of these keys from the _niOdlT object of a status reply to
 * fill a DeviceStatus.
 */
package com.sn.vhome.device.http;

public enum DeviceInfoKey {

    niDid("Did"),
    niMac("Mac"),
    niName("Name"),
    niDeviceType("Dtype"),
    niDeviceTypeName("Tname"),
    niSoftwareVersion("Sver"),
    niHardwareVersion("Hver"),
    niIPAddress("Ip"),
    niIsSubDevice("IsSub"),
    niSharedKey("SKey"),
    niWifiParamSynced("Synced"),
    niState("State"),
    niHasNewVersion("Hasnv"),
    niNewVersion("Nver"),
    niNewdescription("Ndesc"),
    niNewupgraderesult("Upres"),
    niShared("Share"),
    niConnUserNum("UNum"),
    niDefence("Def"),
    niRecord("Rec"),
    niAuto("Auto"),
    nexhomeID("Nid"),
    niNotify("Nfy");

    private final String key;
    private DeviceInfoKey(final String key) {
        this.key = key;
    }
      
    public String getKey() {
        return this.key;
    }
}
