/*
 * Sends one ping request over the session's connection, waits for a reply of class d, and reports
 * the outcome through CallbackHub. ping waits up to twice aj.b() and throws am when nothing
 * arrives. run turns any exception into a notifyProgress call carrying its message, while success
 * calls notifyProgressDone. The task is vip priority, with a tag built from the class alone.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;

/**
 * XMPP心跳处理对象。
 */
public class PingTask extends BaseTask{
	
	XmppManager session = null;
	
	public PingTask(XmppManager session) {
		this.tag = TextHelper.sha1Key(PingTask.class);
		this.setPriority(TaskGroup.vip);
		this.session = session;
	} 
	
	/**
	 * Throws am when no reply arrives, so session.keepAlive() is reached only after a reply came
	 * back.
	 */
	private void ping() throws am {
		ak connection = this.session.getConnection();
		org.jivesoftware.a.c.a.a_2 ping = new org.jivesoftware.a.c.a.a_2();		
		m collector = connection.a(new a_2(new e(ping.v()), new f(
				d.class)));
		try {
			connection.a(ping);
			d request = (d) collector.a(aj.b() * 2);
			if (request == null) {
				throw new am("No response from the server.");
			}
		} finally {
			// Sits in finally, so collector.a() runs whether the wait returns a reply, returns
			// null or throws.
			collector.a();
		}
		session.keepAlive();
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Exception error = null;
		try {
			ping();
			CallbackHub.getInstance().notifyProgressDone();
		}catch (am e){	
			error = e;
		}catch (IllegalStateException e) {
			error = e;
		}catch (Exception e) {
			error = e;
		}finally{
			// stopKeepAlive runs on every path, after keepAlive on success. On failure only the
			// exception's message is sent, and an exception thrown by notifyProgress itself is
			// printed rather than rethrown.
			session.stopKeepAlive();
			if(error!=null)
				try{CallbackHub.getInstance().notifyProgress(error.getMessage());}
				catch(Exception ex){ex.printStackTrace();}
			
		}
	}

}
