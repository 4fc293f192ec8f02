package com.sn.vhome.model.ipc;

/**
 * 客户端信息（回调参数，接收方不读取其成员）
 */
public class ClientInfo {
}
