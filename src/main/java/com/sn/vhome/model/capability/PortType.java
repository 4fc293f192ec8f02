/*
 * Four port kinds and their one-letter codes, the keys under which FeatureCache stores
 * comma-separated port lists.
 */
package com.sn.vhome.model.capability;

public enum PortType {
    //IR
    ir_di("d"),
    //RS485
    socket_type_485("5"),
    //RS232
    socket_type_232("2"),
    //LON
    socket_type_lon("l");

    private final String code;

    private PortType(String  code){
        this.code = code;
    }

    public String getCode(){
        return code;
    }
}
