package com.sn.vhome.utils;

/**
 * 分享类型
 */
public enum ShareType {

    /**
     * First constant, not treated as a share target by isWeChatShareType.
     */
    ShareTypeKey,

    // 微信聊天
    WeChat,

    // 微信朋友圈
    WeChatFrieds,

    // Vhome群组
    Group,

    // 直播大厅
    LiveHall,

    // QQ聊天
    QQ,

    // QQ空间
    QZone

}
