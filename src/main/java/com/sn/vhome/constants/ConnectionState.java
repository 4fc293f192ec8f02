/*
 * Connection states, each holding the one-digit string code listed below, which getValue returns
 * unchanged.
 */
package com.sn.vhome.constants;

/**
 * 连接状态
 */
public enum ConnectionState {

    /***
     * "0"  连接中
     * "1" 认证通过
     * "2"  认证未通过
     * "3"  断开
     * "4"  已连接
     */
    Connectting("0"),
    AuthSuccess("1"),
    AuthFailed("2"),
    UnConnected("3"),
    Connected("4");

    private String value;

    private ConnectionState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
