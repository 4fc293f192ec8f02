package com.sn.vhome.data.event;

/**
 * 设备事件（回调参数，接收方不读取其成员）
 */
public class DeviceEvent {
}
