/*
 * Sends a long value for a gateway as the "now" field of a DevinfMessage and reports the result
 * keyed by the hub device id. run calls sendQuery, which sends the QueryIq to gatewayId + "/GW"
 * and waits for the matching reply. run then calls notifyDelayed with the value on success, or
 * notifyStatusCleared with a message on failure, and cancel calls notifyStatusCleared with null.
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

public class SetLongSettingTask extends BaseTask {

	private XmppManager context;
	
	private CallbackDispatcher store;

	private NexucService service;

	private String gatewayId;
	
	private String hubDeviceId;
	
	private long value;
	
	public SetLongSettingTask(XmppManager context, String gatewayId, long value) {
		super();
		// The tag covers only the gateway, so requests with different values for the same gateway
		// share it.
		this.tag = TextHelper.sha1Key(SetLongSettingTask.class, gatewayId);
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
		// Sent as decimal text; for example, 1500 becomes "1500" and -5 becomes "-5".
		t.setNow(String.valueOf(value));
		q.addChild(t);
		
		q.a(g.b);
		q.m(this.gatewayId+"/GW");
        q.n(connection.p());
        
        // Collect the reply carrying the same packet id as the query
        a_2 transIq = new a_2(new e(q.v()), new f(d.class));
        m response = connection.a(transIq);
        
        // Sent after the collector is registered, so a fast reply is not missed.
        connection.a(q);
        
        d pkg = (d)response.a(aj.b());
        
        response.a();
        
        if (pkg == null) {
        	throw new am("No response from the ns.");
        }
        
        // Reached only after a reply; stopKeepAlive in run covers both outcomes.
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
		// Uses the hubDeviceId captured in the constructor.
		this.store.notifyStatusCleared(this.hubDeviceId, null);
	}

	@Override
	public void run() {
        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        NexucService service = this.context.getService();
        // run looks up the dispatcher, service and hubDeviceId again instead of using the fields,
        // so its callbacks use the hub id current when the task runs.
        String hubDeviceId = service.getHubDeviceId(this.gatewayId);
        
		try {
			sendQuery();
			dispatcher.notifyDelayed(hubDeviceId, this.value);
		} catch (am e) {
			e.printStackTrace();
			
			dispatcher.notifyStatusCleared(hubDeviceId, service.streamErrorMessage(e));
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
			
			dispatcher.notifyStatusCleared(hubDeviceId, service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			
			// Other exceptions pass e.getMessage(), which is null for exceptions created without a
			// message.
			dispatcher.notifyStatusCleared(hubDeviceId, e.getMessage());
		} finally {
			this.context.stopKeepAlive();
		}
	}

}
