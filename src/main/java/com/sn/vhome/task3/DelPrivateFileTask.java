/*
 * Defines a replaceable task in the mutual group whose tag combines the target account's user id,
 * session key and device id with the file info's string form. Cancelling reports to
 * SessionDispatcher.dispatchOwnerSession with target, file info, extra and a null last argument;
 * run logs, calls getService and calls stopKeepAlive on the XmppManager.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.service.callback.SessionDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

public class DelPrivateFileTask extends BaseTask {
	private static final String logTag = DelPrivateFileTask.class.getCanonicalName();

	private AccountInfo target;
	private XmppManager connection;
	private RoomBgOp fileInfo;
	private Object extra;

	public DelPrivateFileTask(XmppManager connection, AccountInfo target, RoomBgOp fileInfo, Object extra) {
		// All tag parts are read here, so a null target or fileInfo throws NullPointerException in
		// the constructor.
		this.tag = TextHelper.sha1Key(DelPrivateFileTask.class, target.getUserId(), target.getSessionKey(),
				target.getDeviceId(), fileInfo.toString());
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.connection = connection;
		this.target = target;
		this.fileInfo = fileInfo;
		this.extra = extra;
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		SessionDispatcher.getInstance().dispatchOwnerSession(target, fileInfo, extra, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "DelPrivateFileTask");
		 this.connection.getService();

		 this.connection.stopKeepAlive();
	}
}
