package com.sn.vhome.model;

/**
 * 记录项（回调参数，接收方不读取其成员）
 */
public class RecordItem {
}
