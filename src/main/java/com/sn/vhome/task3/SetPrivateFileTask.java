/*
 * Uploads a local file in two steps and reports through SessionDispatcher. First,
 * requestUploadSession sends a PrivFileIq Set and stores the reply's getPath() in uploadUrl and
 * its getFileName() in sid. Then uploadFile posts the file to that URL with HttpUploader, sending
 * sid and the UploadInfo ids as form fields. The order matters, because uploadFile reads the two
 * fields the first step fills in. cancel and failures call dispatchAccountSessionNamed; success
 * calls dispatchAccountSession.
 */
package com.sn.vhome.task3;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.PrivFileAction;
import com.sn.vhome.iq.PrivFileIq;
import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.SessionDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.filetransfer.HttpUploader;
import com.sn.vhome.utils.filetransfer.UploadFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class SetPrivateFileTask extends BaseTask {

	private static final String TAG = SetPrivateFileTask.class.getCanonicalName();
	/**
	 * Both fields stay null until requestUploadSession receives a PrivFileIq reply.
	 */
	private String uploadUrl;
	private String sid;
	private RoomBgOp dataType;
	private UploadInfo fileInfo;
	private Object extra;
	private XmppManager session;

	public SetPrivateFileTask(XmppManager session, UploadInfo upload, RoomBgOp dataType, Object extra) {
		// The tag joins unid, dnid, obj and dataType, so repeat uploads to the same target share a
		// tag.
		tag = TextHelper.sha1Key(SetPrivateFileTask.class, upload.getUnid(), upload.getDnid(), upload.getObj(), dataType.toString());
		this.setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.session = session;
		this.fileInfo = upload;
		this.dataType = dataType;
		this.extra = extra;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		SessionDispatcher.getInstance().dispatchAccountSessionNamed(fileInfo, dataType, extra, null);
	}

	private boolean uploadFile() throws IOException {
		boolean isSuccess = false;

		HttpUploader uploadTool = new HttpUploader();
		File file = new File(fileInfo.getFilePath());

		// A missing or empty file returns false without any network call, and run then reports the
		// illegal_state string.
		if (file != null && file.exists() && file.length() != 0) {
			UploadFile[] files = new UploadFile[1];
			Map<String, String> sslParams = new HashMap<String, String>();
			// sid is taken from the upload session reply
			sslParams.put("sid", sid);
			sslParams.put("unid", fileInfo.getUnid());
			sslParams.put("dnid", fileInfo.getDnid());
			// resid "1" repeats the value sent in the PrivFileIq request.
			sslParams.put("resid", "1");
			sslParams.put("obj", fileInfo.getObj());
			sslParams.put("name", file.getName());
			// The part is named "upload" and always labelled "file/jpg", whatever the file
			// actually contains.
			UploadFile f1 = new UploadFile(file.getName(), file, "upload", "file/jpg");
			files[0] = f1;

			isSuccess = uploadTool.upload(uploadUrl, sslParams, files);
		}
		return isSuccess;
	}

	private void requestUploadSession() throws am {

		ak connection = session.getConnection();

		// This local variable shadows the fileInfo field, so the field is read as this.fileInfo to
		// copy unid, dnid and obj.
		PrivFileIq fileInfo = new PrivFileIq();
		fileInfo.a(g.b);

		fileInfo.setUnid(this.fileInfo.getUnid());
		fileInfo.setDnid(this.fileInfo.getDnid());
		fileInfo.setResid("1");
		fileInfo.setObj(this.fileInfo.getObj());
		fileInfo.setAction(PrivFileAction.Set);

		m r = connection.a(new a_2(new e(fileInfo.v()), new f(d.class)));
		connection.a(fileInfo);

		d requestinfo = (d) r.a(aj.b());
		r.a();

		if (requestinfo == null) {
			throw new am("No response from the server.");
		} else {
			session.keepAlive();
			if (requestinfo.t() == g.d) {
				throw new am(requestinfo.y());
			}

			// If the reply is not a PrivFileIq, uploadUrl and sid stay unset, yet run still goes
			// on to uploadFile.
			if (requestinfo instanceof PrivFileIq) {
				PrivFileIq info = (PrivFileIq) requestinfo;
				this.uploadUrl = info.getPath();
				this.sid = info.getFileName();
			}
		}
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetPrivateFileTask");

		NexucService service = session.getService();
		try {
			requestUploadSession();
			boolean isUpload = uploadFile();
			if (isUpload)
				SessionDispatcher.getInstance().dispatchAccountSession(fileInfo, dataType, extra);
			else
				SessionDispatcher.getInstance().dispatchAccountSessionNamed(fileInfo, dataType, extra, service.getString(R.string.illegal_state));
		} catch (am ex) {
			ex.printStackTrace();
			String msg = null;
			y error = ex.a();
			// Only a "not-acceptable" error condition maps to resetpsw_input_error; everything
			// else uses streamErrorMessage.
			if (error != null && error.a() != null && error.a().equals("not-acceptable")) {
				msg = service.getString(R.string.resetpsw_input_error);
			} else
				msg = service.streamErrorMessage(ex);

			SessionDispatcher.getInstance().dispatchAccountSessionNamed(fileInfo, dataType, extra, msg);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			SessionDispatcher.getInstance().dispatchAccountSessionNamed(fileInfo, dataType, extra, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			SessionDispatcher.getInstance().dispatchAccountSessionNamed(fileInfo, dataType, extra, service.getString(R.string.illegal_state));
		} finally {
			session.stopKeepAlive();
		}
	}
}
