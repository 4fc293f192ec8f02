/*
 * Registers the session's device listener on the XMPP connection, paired with a new f built from
 * class h, as a vip-priority task. Its tag depends only on the class, so every instance shares one
 * tag.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.h;

public class AcceptEventTask extends BaseTask {
	
	final static String TAG = AcceptEventTask.class.getCanonicalName();
	
	private XmppManager session;
	
	public AcceptEventTask(XmppManager session) {
		this.tag = TextHelper.sha1Key(AcceptEventTask.class);
		this.setPriority(TaskGroup.vip);
		this.session = session;
	}

	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void run() {
		Logger.debug(TAG, "AcceptEventTask.run");
		// Any exception during registration is only printed. run still returns normally, and no
		// callback hears of the failure.
		try {
			// 为消息包注册设备监听器
			session.getConnection().a(session.getDeviceListener(), new f(h.class));		
		}catch(Exception e) {
			e.printStackTrace();			
		}
	}
}
