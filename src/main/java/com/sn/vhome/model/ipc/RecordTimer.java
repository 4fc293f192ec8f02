package com.sn.vhome.model.ipc;

/**
 * 录像定时（回调参数，接收方不读取其成员）
 */
public class RecordTimer {
}
