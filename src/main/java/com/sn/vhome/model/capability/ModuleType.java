package com.sn.vhome.model.capability;

/**
 * Each code is a key in the gateway config JSON; hasModule treats the value "1" as present.
 */
public enum ModuleType {
    // 上网管理
    internet_management("n"),
    // 上网行为管理
    internet_behavior("a"),
    /**
     * Codes must stay unique, since they share one map per gateway.
     */
    touch_internet("t"),
    // NAT
    nat("r"),
    // WiFi
    wifi("w"),
    // AC功能
    ac_ap("c"),
    // ZigBee
    zigbee("b"),
    // NE433 433模块
    ne433("4"),
    // IR 红外学习
    ir_study("i"),
    // IPC
    ipc("m"),
    // USB_TF
    usb_TF("u"),
    // WiFi 上联
    wifi_uplink("s");

    private final String code;

    private ModuleType(String  code){
        this.code = code;
    }

    public String getCode(){
        return code;
    }
}
