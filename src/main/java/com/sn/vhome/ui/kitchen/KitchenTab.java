/*
 * Lists the main screen's four tabs, each with a fixed integer code from 0 to 3 that follows
 * declaration order.
 */
package com.sn.vhome.ui.kitchen;

/**
 * The tabs.
 */
public enum KitchenTab {
    //聊天
    chatFrame(0),
    //个人中心
    myself(1),
    //设备场景
    homeFrame(2),
    //我的ipc
    myselfIPCFrame(3),
    ;

    KitchenTab(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

}
