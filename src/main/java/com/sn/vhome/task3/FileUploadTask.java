/*
 * Uploads a list of local files for one owner over the XMPP connection held by XmppManager, one at
 * a time, and reports progress and results through UiEventDispatcher. run walks the files in list
 * order and calls uploadFile for each one. After each file it builds a chat file message and sends
 * the per-file notifications. The first exception ends the loop and becomes a single upload-failed
 * notification, so files sent before it stay reported as uploaded. stopKeepAlive runs in finally
 * for every outcome.
 */
package com.sn.vhome.task3;

import android.content.Context;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.model.chat.ChatMessageManager;
import com.sn.vhome.model.message.MessageType;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.UiEventDispatcher;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.filetransfer.FileSender;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.c.ab;
import org.jivesoftware.smack.c.y;
import org.jivesoftware.smack.g.a_2;
import org.jivesoftware.smack.g.t;

public class FileUploadTask extends BaseTask {
	private static final String TAG = FileUploadTask.class.getCanonicalName();
	private List<File> files = new ArrayList<File>();
	private String ownerId;
	private XmppManager connection;
	private Context context;
	
	public FileUploadTask(XmppManager connection, List<String> paths, String ownerId){
		// The tag input is the class, ownerId and paths.toString(), so the same paths in a
		// different order give sha1Key a different input.
		this.tag = TextHelper.sha1Key(FileUploadTask.class, ownerId, paths.toString());
		this.setPriority(TaskGroup.common);
		this.connection = connection;
		for(String path : paths){
			this.files.add(new File(path));
		}
		this.ownerId = ownerId;
		// The application context is kept for the error strings in run and is passed to FileSender
		// in uploadFile.
		this.context = connection.getService().getApplicationContext();
	}
	
	/**
	 * Reads the whole file into memory through a 1024-byte buffer and stores the result of a_2.a
	 * over those bytes in a StringBuffer. It then passes that buffer, the file, its length and
	 * ownerId to FileSender.sendFile. Read or send exceptions propagate to run.
	 */
	private void uploadFile(File file, FileSender sender) throws IOException, am {
		ak connexion = connection.getConnection();
		FileInputStream fis = new FileInputStream(file);
		StringBuffer sbd = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				1000);
		byte[] buf = new byte[1024];
		
		int read;
		while ((read = fis.read(buf)) != -1) {
			baos.write(buf, 0, read);
		}
		fis.close();
		baos.close();
		sbd.append(a_2.a(baos.toByteArray()));
		
		sender.sendFile(file, file.length(), ownerId, connexion, connection, sbd, context, 4);
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Cancelling reports a failure with a null message instead of an error string.
		UiEventDispatcher.getInstance().notifyUploadFailed(null, null);
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "FileUploadTask.run");
		NexucService service = connection.getService();
		try{
			connection.stopKeepAlive();
			FileSender sender = FileSender.getInstance();
			String owner = t.f(connection.getConnection().p());
			int percent = 0;
			for(File file : this.files){
				// Progress is integer division of files done by the total. With 3 files it reports
				// 0, 33 and 66 before each upload, then 100 after the loop. An empty list skips
				// the loop, so there is no division and only 100 is reported.
				UiEventDispatcher.getInstance().notifyTextIndex(percent * 100 / files.size(), file.getName());
				uploadFile(file, sender);
				
				SortableItem newItem = ChatMessageManager.getInstance(connection.getService().getApplicationContext()).buildFileMessage(ownerId, null, owner, MessageType.UploadFile.name(), file.getPath(), file.getName());
				UiEventDispatcher.getInstance().notifyRoomDisconnected(newItem);
				
				UiEventDispatcher.getInstance().notifyFileUploaded(file.getName());
				percent ++;
			}
			UiEventDispatcher.getInstance().notifyTextIndex(100, null);
		}catch(am ax){
			ax.printStackTrace();
			
			y error = ax.a();
			String message = "";
			// Only a y whose a() is "internal-server-error" and whose b() is ab.CANCEL gets the
			// dedicated string. Any other am, including one whose a() returns null, goes through
			// streamErrorMessage.
			if (error != null && error.a() != null
					&& "internal-server-error".equals(error.a())
					&& error.b() == ab.CANCEL) {
				message = service.getString(R.string.internal_server_error);
			} else {
				message = service.streamErrorMessage(ax);
			}
			UiEventDispatcher.getInstance().notifyUploadFailed(message, null);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			UiEventDispatcher.getInstance().notifyUploadFailed(context.getString(R.string.illegal_state), null);
			return;
		}catch(Exception e){
			e.printStackTrace();
			UiEventDispatcher.getInstance().notifyUploadFailed(context.getString(R.string.unknown_error), null);
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
