/*
 * Builds and sends one presence stanza of the given type, using the connection's own p() value. A
 * PresenceExtension holding the status text is attached only when the type is q.available. The
 * task is vip priority and replaceable, and its tag depends only on the class, so queued presence
 * reports share one tag. run sends the stanza, calls keepAlive and always calls stopKeepAlive, and
 * any failure is printed rather than reported.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.extension.PresenceExtension;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.q;
import org.jivesoftware.smack.g.t;

/**
 * Presence 状态上报
 */
public class PresenceReportTask extends BaseTask{

	private XmppManager session;
	private String status ;
	private q presenceType;
	private String toJid;
	private String jid;
	
	public static final String TAG = PresenceReportTask.class.getCanonicalName();
	
	public PresenceReportTask(XmppManager session, String status, q presenceType, String toJid) {
		this.tag = TextHelper.sha1Key(PresenceReportTask.class);
		this.setPriority(TaskGroup.vip);
		this.setReplaceable(true);
		this.session = session;
		this.status = status;
		this.presenceType = presenceType;
		this.toJid = toJid;
	} 
	
	private void sendPresence(){
		ak connection = session.getConnection();
		String uniteJID = connection.p();			
		jid = t.f(uniteJID);
		o pre = new o(q.available);
		pre.a(presenceType);
		Logger.debug(TAG, presenceType.toString());
		pre.n(connection.p());
		// Any type other than q.available goes out with no extension, so the status passed to the
		// constructor is ignored for those types.
		if(presenceType.equals(q.available)){
			PresenceExtension presenceEx = new PresenceExtension();
			presenceEx.setStatus(status);
			pre.a(presenceEx);
		}
		connection.a((m)pre);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void run() {
		Logger.debug(TAG, "presencereport.run");
		try{
			this.sendPresence();
			// keepAlive is reached only if sending did not throw, while stopKeepAlive in finally
			// runs either way.
			session.keepAlive();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			session.stopKeepAlive();	
		}

	}

}
