package com.sn.vhome.model.ipc;

/**
 * 开关状态（回调参数，接收方不读取其成员）
 */
public class SwitchState {
}
