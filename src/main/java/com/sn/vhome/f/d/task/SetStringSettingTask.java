/*
 * Sends a string value for a gateway as the name field of a DevinfMessage and reports the result
 * keyed by hub device id. run calls sendQuery, which sends the QueryIq to gatewayId + "/GW" and
 * waits for the matching reply. run then calls notifySettingRemoved with the value on success, or
 * notifyStatusPair with a message on failure, and cancel calls notifyStatusPair with null.
 * Keep-alive starts only after a reply, and run's finally block stops it.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.DevinfMessage;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class SetStringSettingTask extends BaseTask {

	private XmppManager context;
	
	private CallbackDispatcher store;

	private NexucService service;

	private String gatewayId;
	
	private String hubDeviceId;
	
	private String value;
	
	public SetStringSettingTask(XmppManager context, String gatewayId, String value) {
		super();
		// The tag covers only the gateway, so two requests with different values for one gateway
		// share it.
		this.tag = TextHelper.sha1Key(SetStringSettingTask.class, gatewayId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.context = context;
		this.gatewayId = gatewayId;
		this.value = value;
		this.store = CallbackDispatcher.getInstance();
		this.service = context.getService();
		this.hubDeviceId = this.service.getHubDeviceId(this.gatewayId);
	}
	
	private void sendQuery() throws am {
		
		ak connection = this.context.getConnection();
		
		QueryIq q = new QueryIq();
		DevinfMessage t = new DevinfMessage();
		t.setName(this.value);
		q.addChild(t);
		
		q.a(g.b);
		q.m(this.gatewayId+"/GW");
        q.n(connection.p());
        
        // Collect the reply carrying the same packet id as the query
        a_2 transIq = new a_2(new e(q.v()), new f(d.class));
        m response = connection.a(transIq);
        
        // Sent after the collector is registered, so a fast reply can still be matched.
        connection.a(q);
        
        d pkg = (d)response.a(aj.b());
        
        response.a();
        
        if (pkg == null) {
        	throw new am("No response from the ns.");
        }
        
        // Reached only after a reply; run stops keep-alive either way.
        this.context.keepAlive();
        
        if (pkg.t() == g.d) {
        	throw new am(pkg.y());
        }
		
	}
	
	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		this.store.notifyStatusPair(this.hubDeviceId, null);
	}

	@Override
	public void run() {
    	String errorMessage;
		try {
			sendQuery();			
			// On success this passes the value that was sent, not anything read from the reply.
			this.store.notifySettingRemoved(this.hubDeviceId, this.value);
		} catch (am e) {
			e.printStackTrace();
			
			errorMessage = this.service.streamErrorMessage(e);
			this.store.notifyStatusPair(this.hubDeviceId, errorMessage);
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
			
			this.store.notifyStatusPair(this.hubDeviceId, this.service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			
			// e.getMessage() may be null for exceptions created without a message.
			this.store.notifyStatusPair(this.hubDeviceId, e.getMessage());
		} finally {
			this.context.stopKeepAlive();
		}
	}

}
