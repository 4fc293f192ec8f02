/*
 * Immutable holder of one media file's local path.
 */
package com.sn.vhome.model.ipc;

/**
 * 设备的一个多媒体文件（本地路径）
 */
public class MediaFile {

	private final String path;

	public MediaFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
