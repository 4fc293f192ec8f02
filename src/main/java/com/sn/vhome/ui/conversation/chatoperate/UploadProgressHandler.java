/*
 * Updates FileSelect's upload screen from messages. What 0 schedules UploadCompleteTask on the
 * activity's own handler, 1 sets the bar to arg1 and the text to the file name in obj, and 2 fills
 * the bar and closes the screen.
 */
package com.sn.vhome.ui.conversation.chatoperate;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;

/**
* <i>上传进度Handler</i>
 */
class UploadProgressHandler extends Handler {
	final FileSelect fileSelect;
	UploadProgressHandler(FileSelect activity){
		super();
		this.fileSelect=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 延迟显示提示后关闭
		{
			String filePath = (String) msg.obj;
			fileSelect.handler.postDelayed(new UploadCompleteTask(this,filePath), 300);
		}
			break;
		case 1:// 上传进度
		{			
			fileSelect.uploadProgressBar.setProgress(msg.arg1);
			// A null obj gives an empty name in the formatted text.
			String fileName = "";
			if(msg.obj!=null){
				fileName = msg.obj.toString();
			}
			String progressDesc = String.format(
					fileSelect.getString(R.string.uploading_file), fileName);
			fileSelect.uploadProgressDesc.setText(progressDesc);
		}
			break;
		case 2:// 上传完成
			fileSelect.uploadProgressBar.setProgress(100);
			fileSelect.finish();
			break;
		default:
			break;
		}
	}
	
	
}
