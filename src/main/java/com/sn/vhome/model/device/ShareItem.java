package com.sn.vhome.model.device;

/**
 * 分享列表的一项（回调参数，接收方不读取其成员）
 */
public class ShareItem {
}
