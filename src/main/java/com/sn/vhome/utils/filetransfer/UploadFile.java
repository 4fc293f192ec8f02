/*
 * Holds what HttpUploader writes for one file part: the file on disk, the filename and field name
 * used in the part header, and the part's content type.
 */
package com.sn.vhome.utils.filetransfer;

import java.io.File;

/**
 * 上传的一个文件：文件名、文件、表单字段名、内容类型
 */
public class UploadFile {

	final String fileName;
	final File file;
	final String formName;
	final String contentType;

	public UploadFile(String fileName, File file, String formName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.formName = formName;
		this.contentType = contentType;
	}
}
