/*
 * Runs only when the saved login status is true. It looks up a device by id and removes it from
 * DeviceDataManager when the device has a did, its nid is null or blank, and the given role is
 * BeUser or BeAdmin; the Admin and User roles leave it in place. NsdpService starts this thread
 * with BeAdmin for search answers not marked owned, and with BeUser after such a login result.
 */
package com.sn.vhome.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.sn.vhome.model.Device2;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.gateway.GwUserRole;
import com.sn.vhome.utils.PreferenceUtils;

class DeviceBindThread extends Thread {

    private String deviceId = null;
    private GwUserRole role = null;
    private Context context = null;
    final NsdpService service;

    public DeviceBindThread(NsdpService service, Context context, String did, GwUserRole role) {
        super();
        this.service = service;
        this.deviceId = did;
        this.role = role;
        this.context = context;
    }

    @Override
    public void run() {
        // Reads "LOGIN_STATUS" from the "nexuc_preferences" store. A missing value counts as
        // logged out, so nothing is removed.
        SharedPreferences pregerred = PreferenceUtils.getPreferences("nexuc_preferences");
        boolean status = pregerred.getBoolean("LOGIN_STATUS", false);
        if (!status) return;

        Device2 d2 = DeviceDataManager.getInstance(context).getDeviceByKey(deviceId);
        // A device with a non-blank nid is never removed here, whatever the role.
        if (d2 != null && d2.did != null && (d2.nid == null || "".equals(d2.nid.trim()))) {
            if (role == GwUserRole.BeUser) {
                DeviceDataManager.getInstance(context).removeDevice(deviceId);
            } else if (role == GwUserRole.BeAdmin) {
                DeviceDataManager.getInstance(context).removeDevice(deviceId);
            } else if (role == GwUserRole.Admin) {
            } else if (role == GwUserRole.User) {
            }
        }
        super.run();
    }
}
