package com.sn.vhome.wxapi;

/**
 * 外部启动时携带的扫描类型，其名称作为 type 参数传递
 */
public enum ScanType {
	/**
	 * 二维码
	 */
	QR
}
