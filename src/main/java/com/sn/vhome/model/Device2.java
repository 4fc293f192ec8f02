/*
 * Serializable device record that can be copied field by field, built from a DeviceKey, compared
 * through a concatenated string of its fields, and printed as an ampersand-joined key=value list.
 * The icon bitmap is transient, so it is dropped when the object is serialized, while the other
 * instance fields travel with it. Sorting uses compareTo, which delegates to compareRoster.
 */
package com.sn.vhome.model;

import android.graphics.Bitmap;

import com.sn.vhome.utils.Logger;

import java.io.Serializable;

public class Device2 implements Serializable, Comparable {

    public String nid;

    public int deviceType = 0;

    public long timestamp = 0l;

    public String deviceName;

    public String label;

    public String location;

    public transient Bitmap icon;

    public int isOwned = 0;

    public int status = 0;

    public String model;

    public String mode;

    public String ip;

    public String mac;

    public Bitmap.CompressFormat iconFormat;

    public String did;

    public String uuid;

    public String cap;

    public String version;

    public String key;

    public int isLocal = 0;

    public boolean isSelected = false;

    private static final String TAG = Device2.class.getCanonicalName();

    public Device2() {

    }

    /**
     * Shallow copy: the icon bitmap and the strings are shared with the source device, not
     * duplicated.
     */
    public Device2(Device2 device) {
        nid = device.nid;
        deviceType = device.deviceType;
        timestamp = device.timestamp;
        deviceName = device.deviceName;
        label = device.label;
        location = device.location;
        icon = device.icon;
        isOwned = device.isOwned;
        status = device.status;
        model = device.model;
        mode = device.mode;
        ip = device.ip;
        mac = device.mac;
        iconFormat = device.iconFormat;
        did = device.did;
        uuid = device.uuid;
        version = device.version;
        key = device.key;
        isLocal = device.isLocal;
        isSelected = device.isSelected;
        cap = device.cap;
    }

    /**
     * Fields are taken across as they stand: userId to did, name to deviceName, tag to nid,
     * channel to deviceType and host to version.
     */
    public Device2(DeviceKey deviceKey) {
        this.did = deviceKey.userId;
        this.deviceName = deviceKey.name;
        this.nid = deviceKey.tag;
        this.deviceType = deviceKey.channel;
        this.version = deviceKey.host;
        // Port 2 sets isOwned to 1 and port 3 sets it to 2; any other port leaves the default 0.
        if (deviceKey.port == 2) {
            this.isOwned = 1;
        } else if (deviceKey.port == 3) {
            this.isOwned = 2;
        }
    }

    /**
     * Returns -1 for a null argument, otherwise the compareToIgnoreCase result of the two
     * concatenations, so 0 means the listed fields match ignoring case. ip, version, cap, isLocal,
     * isSelected and icon are not part of the string, so devices that differ only there compare as
     * 0.
     */
    public int compareRoster(Device2 device) {
        int result = 0;
        if (device == null) {
            result = -1;
        } else {
            String old = nid + deviceType + timestamp + deviceName + label + location + isOwned + status + model + mode + mac + iconFormat + did + uuid + key;
            String curr = device.nid + device.deviceType + device.timestamp + device.deviceName + device.label + device.location + device.isOwned + device.status + device.model + device.mode + device.mac + device.iconFormat + device.did + device.uuid + device.key;

            Logger.debug(TAG, "old roster : " + old);
            Logger.debug(TAG, "new roster : " + curr);
            // Example: two devices identical except deviceName "Lamp" versus "lamp" give 0.
            result = old.compareToIgnoreCase(curr);
        }
        return result;
    }

    @Override
    public int compareTo(Object another) {
        // The cast is unchecked, so a non-Device2 argument throws ClassCastException.
        Device2 that = (Device2) another;
        return this.compareRoster(that);
    }

    @Override
    public String toString() {
        // Example: a fresh device with only did "d1" and nid "n1" set prints
        // did=d1&nid=n1&type=0&mode=null&version=null&isOwned=0&isLocal=0&cap=null.
        StringBuffer sb = new StringBuffer();
        sb.append("did=").append(this.did).append("&").append("nid=").append(this.nid).append("&")
                .append("type=").append(this.deviceType).append("&").append("mode=").append(this.mode).append("&")
                .append("version=").append(this.version).append("&").append("isOwned=").append(this.isOwned).append("&")
                .append("isLocal=").append(this.isLocal).append("&").append("cap=").append(this.cap);
        return sb.toString();
    }
}
