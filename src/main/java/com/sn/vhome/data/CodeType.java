/*
 * Enum pairing each constant with a fixed string code: uncode gives "0", encode gives "1".
 */
package com.sn.vhome.data;

public enum CodeType {


    uncode("0"), encode("1");

    // 成员变量
    private final String value;

    // 构造方法

    private CodeType(String name) {
        this.value = name;
    }

    // 普通方法
    public String getValue() {
        return value;
    }
}
