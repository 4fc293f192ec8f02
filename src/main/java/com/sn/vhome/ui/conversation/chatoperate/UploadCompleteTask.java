/*
 * Shows the file path as a toast through the FileSelect activity, then closes it;
 * UploadProgressHandler posts it with a delay of 300.
 */
package com.sn.vhome.ui.conversation.chatoperate;

/**
* <i>显示提示并关闭页面</i>
 */
class UploadCompleteTask implements Runnable {
	final UploadProgressHandler uploadHandler;
	final String filePath ;
	
	UploadCompleteTask(UploadProgressHandler handler,String path){
		this.uploadHandler=handler;
		this.filePath=path;
	}
	
	@Override
	public void run() {
		uploadHandler.fileSelect.showToastText(filePath);
		uploadHandler.fileSelect.finish();
	}
	
}
