/*
 * Sub-device record that also carries one DevLogRecord, held through a plain getter and setter.
 */
package com.sn.vhome.model.ne500;

public class NeSubDevStateRecord extends NeSubDeviceRecord {

    private DevLogRecord devLogRecord;

    public DevLogRecord getDevLogRecord() {
        return devLogRecord;
    }

    public void setDevLogRecord(DevLogRecord devLogRecord) {
        this.devLogRecord = devLogRecord;
    }
}
