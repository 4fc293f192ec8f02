package com.sn.vhome.model;

/**
 * 设备信息（回调参数，接收方不读取其成员）
 */
public class DeviceInfo {
}
