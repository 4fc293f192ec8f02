/*
 * Fetches a ticket with a Ticket request and stores it on the XmppManager through setTicket. run
 * calls fetchTicket, which sends the request, checks the reply and reads getTicket from it.
 * Failures are only printed and no listener is notified. cancel adds nothing to BaseTask.cancel.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.Ticket;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.g.t;

public class GetTicketTask extends BaseTask {
	private static final String TAG = GetTicketTask.class.getCanonicalName();
	private String ticket;
	private String sessionId;
	private XmppManager connection;
	
	public GetTicketTask(XmppManager connection){
		this.tag = TextHelper.sha1Key(GetTicketTask.class);
		this.setPriority(TaskGroup.vip);
		this.connection = connection;
	}
	
	private void fetchTicket() throws Exception{
		ak xmppConn = this.connection.getConnection();
		Ticket elm = new Ticket();
		elm.a(g.a);
		this.sessionId = t.f(xmppConn.p());
		// elm.m receives a fixed string here, not a value taken from the connection.
		elm.m("xmpp-server.example");
		m collector = xmppConn.a(new a_2(new e(elm.v()), new f(d.class)));
		xmppConn.a(elm);
		
		d response = (d)collector.a(aj.b());
		collector.a();
		if(response == null){
			throw new am("No response from the server.");
		}
		connection.keepAlive();
		// An error reply throws am after keepAlive has already been called; the finally in run
		// still calls stopKeepAlive.
		if (response.t() == g.d) { 
			throw new am(response.y());
		}
		
		if(!(response instanceof Ticket)){
			throw new Exception("Unknow response from the server.");
		}
		this.ticket = ((Ticket)response).getTicket();
	}
	
	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	@Override
	public void run() {
		LogUtils.debug(TAG, "GetTicketTask.run");
		NexucService service = connection.getService();
		try{
			this.fetchTicket();
			// The ticket reaches the XmppManager only on success; no failure path calls setTicket.
			connection.setTicket(this.ticket);
		}catch(am ax){
			ax.printStackTrace();
			service.streamErrorMessage(ax);
			return;
		}catch(IllegalStateException ise){
			ise.printStackTrace();
			return;
		}catch(Exception e){
			e.printStackTrace();
			return;
		}finally{
			connection.stopKeepAlive();
		}
	}
}
