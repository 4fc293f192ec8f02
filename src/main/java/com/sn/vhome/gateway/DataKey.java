/*
 * Wire field names for history-data packets. Ts and Dur match StatusKey.dataTimestamp and
 * HostKey.hostDuration, and Atyp and Styp match StatusKey's type keys.
 */
package com.sn.vhome.gateway;

// 历史数据下载
public enum DataKey {
	dataSeq("Seq"), // 包序列号
	// (这个值代表已经发送过一次历史数据到服务器，这时面板界面可能在登陆中，可以更新)
	dataMaxSeq("Maxseq"), dataCount("Count"), // 数据包里面事件个数
	dataActType("Atyp"), dataSubType("Styp"), dataTimestamp("Ts"), // 时间戳
	dataUrl("Url"), dataEvent("Evt"), dataAcount("Aco"), dataTitle("Tit"), dataDuration("Dur"), // 持续时间
	dataKey("Key"), // 参数字段，面板不用解析,服务器收到历史数据，组包再发送
	dataCode("Code"); // 参数字段，用法同上

	private final String value;

	private DataKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
