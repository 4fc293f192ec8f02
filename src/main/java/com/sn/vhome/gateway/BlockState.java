/*
 * Deprecated enum mapping each block or trust state to a string code from 0 to 3, which getValue
 * returns.
 */
package com.sn.vhome.gateway;

@Deprecated
public enum BlockState {
    unblock("0"), // 正常
    block("1"), // 黑名单
    trusted("2"), // 临时信任
    pertrusted("3");// 永久信任
    private String value;

    private BlockState(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
