package com.sn.vhome.model.device;

import java.io.Serializable;

/**
 * size starts at -1 to mark a size that is not known.
 */
public class FileEntry implements Serializable{

    private String path;

    private String name;

    private long size = -1;

    private String checksum;

    /**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
		
		// name is derived from the part after the last "/", for example "a/b/c.mp4" gives "c.mp4";
		// a path without "/" leaves the earlier name unchanged.
		if(path != null) {
			int index = path.lastIndexOf("/");
			if(index != -1) {
				name = path.substring(index+1, path.length());
			}
		}
	}

	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @return the checksum
	 */
	public String getChecksum() {
		return checksum;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 本地文件名（同 getName）
	 */
	public String getLocalName() {
		return name;
	}
}
