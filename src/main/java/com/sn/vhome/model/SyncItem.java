package com.sn.vhome.model;

/**
 * 同步项（回调参数，接收方不读取其成员）
 */
public class SyncItem {
}
