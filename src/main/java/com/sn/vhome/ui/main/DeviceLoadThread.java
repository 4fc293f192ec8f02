/*
 * Looks up one sub-device record by gateway jid and device id off the UI thread, then hands it to
 * DeviceShowTask on Main's handler so its screen can be opened.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

class DeviceLoadThread extends Thread{
    final Main main;
    final String deviceJid;
    final String deviceId;

    DeviceLoadThread(Main main, String deviceJid, String deviceId) {
        super();
        this.main = main;
        this.deviceJid = deviceJid;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        NeSubDeviceDao dao = new NeSubDeviceDao(main.getApplicationContext());
        NeSubDeviceRecord devRecord = dao.findRecord(deviceJid,deviceId);
        // When no record is found, nothing is posted and no screen opens.
        if(devRecord!=null){
            main.handler.post(new DeviceShowTask(this,devRecord));
        }
    }
}
