/*
 * Sends an EnableRequest in the urn:nexuc:sm namespace. After a non-null EnableResponse it sends a
 * second request in urn:nexuc:message and calls keepAlive. run sets the manager's login-pending
 * flag to true when this completes, and to false on any Exception, then calls stopKeepAlive.
 */
package com.sn.vhome.task3;

import com.sn.client.packet.EnableRequest;
import com.sn.client.packet.EnableResponse;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.f;

public class StreamManagementTask extends BaseTask {
	
	
	XmppManager connection = null;
	public StreamManagementTask(XmppManager connection) {
		this.tag = TextHelper.sha1Key(StreamManagementTask.class);
		this.setPriority(TaskGroup.vip);
		this.connection = connection;
	}
	
	// Announces the message namespace to the server without waiting for a reply
	private void sendMessageFeature(){
		ak xmppConn = this.connection.getConnection();
		EnableRequest elm = new EnableRequest();
		elm.setNamespace("urn:nexuc:message");
		xmppConn.a(elm);
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	public void enableStreamManagement() throws am{
		ak xmppConn = this.connection.getConnection();
		EnableRequest elm = new EnableRequest();
		elm.setNamespace("urn:nexuc:sm");
		
		// The collector is built from f(EnableResponse.class) and the reply is cast to
		// EnableResponse. A null reply throws am before the message namespace is sent.
		m collector = xmppConn.a(new a_2(new f(EnableResponse.class)));
		xmppConn.a(elm);
		EnableResponse response = (EnableResponse)collector.a(aj.b());
		
		if(response == null){
			throw new am("No response from the server.");
		}
		this.sendMessageFeature();
		connection.keepAlive();
	}
	
	@Override
	public void run() {
		try{
			this.enableStreamManagement();
			this.connection.setLoginPending(true);
		}catch(Exception ex){
			this.connection.setLoginPending(false);
		}
		// This call sits after the try block, so it runs whether enabling succeeded or threw an
		// Exception.
		this.connection.stopKeepAlive();
	}
}
