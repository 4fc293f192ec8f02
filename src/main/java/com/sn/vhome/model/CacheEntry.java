/*
 * Public fields with no checks; the full constructor sets everything except valid, which stays
 * false until set.
 */
package com.sn.vhome.model;

/**
 * 图片缓存记录（ImageStore 表的一行）：type 1 封面，2 头像，3 频道图片，4 直播图片
 */
public class CacheEntry {
	public String nid;
	public String did;
	public String subDid;
	public int type;
	public String path;
	public String hash;
	public byte[] data;
	public boolean valid;

	public CacheEntry() {
	}

	public CacheEntry(String nid, String did, String subDid, int type, String path, String hash, byte[] data) {
		this.nid = nid;
		this.did = did;
		this.subDid = subDid;
		this.type = type;
		this.path = path;
		this.hash = hash;
		this.data = data;
	}
}
