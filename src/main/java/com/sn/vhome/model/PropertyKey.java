/*
 * Names property keys, each constant carrying the short label string used for it; for example,
 * aDeviceID maps to Did.
 */
package com.sn.vhome.model;

public enum PropertyKey {
    //私有ID
    aPrivID("PId"),
    //设备ID
    aDeviceID("Did"),
    //摘要
    aAbstract("Abs"),
    //类别
    aClass("Class"),
    //事件表达式
    aExpression("Expression"),
    //第三方网关平台私有字段
    aGwPrv("GwPrv");

    private final String label;

    private PropertyKey(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
