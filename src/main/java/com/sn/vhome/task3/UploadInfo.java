/*
 * Holds the target ids (unid, dnid, obj) and the local path for one SetPrivateFileTask upload.
 */
package com.sn.vhome.task3;

public class UploadInfo {

	private String unid;
	private String dnid;
	private String obj;
	private String filePath;

	public String getUnid() {
		return unid;
	}

	/**
	 * Despite its name, this setter stores dnid; setPath likewise stores obj.
	 */
	public void setNid(String dnid) {
		this.dnid = dnid;
	}

	public String getDnid() {
		return dnid;
	}

	public void setPath(String obj) {
		this.obj = obj;
	}

	public String getObj() {
		return obj;
	}

	public void setLocalPath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

}
