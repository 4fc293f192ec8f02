/*
 * A plain record with public fields that AuditDao fills and reads directly; LinkItem adds the
 * per-type columns.
 */
package com.sn.vhome.model;

/**
 * 网关行为记录（auditdata 表的一行）；LinkItem 为网页访问（actType 1）与事件（actType 2）记录
 */
public class BaseItem {
	/** 网关 */
	public String did;
	/** 成员（终端） */
	public String mac;
	public int actType;
	/** 显示类型，与 actType 相同 */
	public int viewType;
	public int subType;
	/** 发生时间（毫秒） */
	public long timestamp;
	/**
	 * AuditDao sorts by bid, then by seq, both descending, so newer batches come first.
	 */
	public long seq;
	public int bid;
	/** 查询格式 */
	public int kind;

	public BaseItem() {
	}

	/**
	 * viewType starts equal to actType; seq and bid stay 0 until they are set.
	 */
	public BaseItem(String did, String mac, int actType, int subType, long timestamp, int kind) {
		this.did = did;
		this.mac = mac;
		this.actType = actType;
		this.viewType = actType;
		this.subType = subType;
		this.timestamp = timestamp;
		this.kind = kind;
	}
}
