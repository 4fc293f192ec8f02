package com.sn.vhome.model.device;

/**
 * 开关类别（回调参数，接收方不读取其成员）
 */
public class SwitchType {
}
