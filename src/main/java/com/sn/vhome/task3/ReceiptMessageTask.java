/*
 * Sends a StreamAck whose handle is the session's ping-status counter, after raising that counter
 * by one. The tag mixes the class with this instance's toString, so each instance gets its own
 * tag, unlike the other tasks here.
 */
package com.sn.vhome.task3;

import com.sn.client.packet.StreamAck;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;

/**
 * xmpp消息到货确认任务
 */
public class ReceiptMessageTask extends BaseTask {
	
	private static final String TAG = ReceiptMessageTask.class.getCanonicalName();
	XmppManager session = null;
	
	public ReceiptMessageTask(XmppManager session) {		
		this.tag = TextHelper.sha1Key(ReceiptMessageTask.class,this.toString());
		this.setPriority(TaskGroup.vip);
		this.session = session;
	} 

	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void run() {		
		Logger.debug(TAG, "ReceiptMsgTask.run");
		ak connection = session.getConnection();
		StreamAck ack = new StreamAck();
		// The counter is raised before it is read. A counter at 4 becomes 5 and the ack carries
		// handle "5", and the next run sends "6".
		session.setPingStatus( session.getLastPingStatus()+1);
		String id = "" + session.getLastPingStatus();
		ack.setHandle(id);
		connection.a(ack);
		session.keepAlive();	
		session.stopKeepAlive();
           
	}

}
