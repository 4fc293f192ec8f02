/*
 * Turns upload callbacks into messages on FileFTPExplor's handler: what 2 on d(), 1 on each
 * a(int), 3 on b() and 0 on c(), while a() only logs. The 2, 3 and 0 messages carry the one-based
 * file index in arg1 and the tag in obj. Progress messages carry a percentage in arg1.
 */
package com.sn.vhome.ui.filepicker;

import android.os.Message;

import com.sn.vhome.utils.Logger;

import b.a.a.k;

public class FtpUploadListener implements k {
	private long transferred = 0;
	private long fileSize = 0;
	private int index;
	private String tag;
	final FileFTPExplor explorer;
	public FtpUploadListener(FileFTPExplor explor, int index, long transferred, long fileSize, String tag) {
		explorer = explor;
		this.transferred = transferred;
		this.fileSize = fileSize;
		this.index = index;
		this.tag = tag;
	}

	@Override
	public void a() {
		Logger.debug(FileFTPExplor.TAG, "FTPUpload aborted");
	}

	@Override
	public void a(int size) {
		transferred += size;
		// transferred starts from the constructor value, so bytes counted before this listener are
		// included. For example, fileSize 2000, starting value 500 and a chunk of 500 give
		// 1000*100/2000 = 50.
		int progress = (int) ((transferred * 100) / fileSize);
		Logger.debug(FileFTPExplor.TAG, "FTPUpload transferred size = " + size + "; progress = " + progress);
		Message msg = explorer.handler.obtainMessage(1);
		msg.arg1 = progress;
		explorer.handler.sendMessage(msg);
	}

	@Override
	public void b() {
		Logger.debug(FileFTPExplor.TAG, "FTPUpload completed");
		Message msg = explorer.handler.obtainMessage(3);
		msg.arg1 = this.index + 1;
		msg.obj = tag;
		explorer.handler.sendMessage(msg);
	}

	@Override
	public void c() {
		Logger.debug(FileFTPExplor.TAG, "FTPUpload failed");
		Message msg = explorer.handler.obtainMessage(0);
		msg.arg1 = this.index + 1;
		msg.obj = tag;
		explorer.handler.sendMessage(msg);
	}

	@Override
	public void d() {
		Logger.debug(FileFTPExplor.TAG, "FTPUpload started. File size = " + fileSize);
		Message msg = explorer.handler.obtainMessage(2);
		msg.arg1 = this.index + 1;
		msg.obj = tag;
		explorer.handler.sendMessage(msg);
	}

}
