/*
 * Carries model, OS, serial and MAC strings describing the logging-in device, which AuthQuery
 * writes as attributes.
 */
package com.sn.client.packet;

/**
 * 登录设备信息。
 */
public class DeviceInfo {
    private String model;
    private String os;
    private String serial;
    private String mac;

    public String getModel(){
        return model;
    }

    /**
     * Copies all four fields from di, overwriting even with nulls; a null di is ignored and leaves
     * this object unchanged.
     */
    public void copyFrom(DeviceInfo di){
        if(null == di)
            return;

        setModel(di.getModel());
        setOs(di.getOs());
        setSerial(di.getSerial());
        setMac(di.getMac());
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
