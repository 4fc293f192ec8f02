/*
 * Sends one boolean setting for a gateway as the LED status of a DevinfMessage and reports the
 * result keyed by the gateway's hub device id. The constructor turns the flag into a BinaryFlag
 * string and resolves hubDeviceId once. run calls sendQuery, which sends the QueryIq to gatewayId
 * + "/GW" and waits for the matching reply. It then calls notifySettingPair on success, or
 * notifySettingCleared with a message on failure or cancel. Keep-alive starts only after a reply,
 * and run's finally block stops it.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.BinaryFlag;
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

public class SetBooleanSettingTask extends BaseTask {

	private XmppManager context;
	
	private CallbackDispatcher store;

	private NexucService service;

	private String gatewayId;
	
	/**
	 * Resolved once in the constructor. Every callback in this class is keyed on it rather than on
	 * gatewayId.
	 */
	private String hubDeviceId;
	
	private String enabledValue;
	
	public SetBooleanSettingTask(XmppManager context, String gatewayId, boolean enabled) {
		super();
		// The tag depends only on the gateway, so a true request and a false request for the same
		// gateway get the same tag.
		this.tag = TextHelper.sha1Key(SetBooleanSettingTask.class, gatewayId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.context = context;
		this.gatewayId = gatewayId;
		// Stored as the BinaryFlag string, so the same text is both sent and passed to the success
		// callback.
		this.enabledValue = enabled ? BinaryFlag.TRUE.getValue() : BinaryFlag.FALSE.getValue(); 
		this.store = CallbackDispatcher.getInstance();
		this.service = context.getService();
		this.hubDeviceId = this.service.getHubDeviceId(this.gatewayId);
	}
	
	private void sendQuery() throws am {
		
		ak connection = this.context.getConnection();
		
		QueryIq q = new QueryIq();
		DevinfMessage t = new DevinfMessage();
		t.setLedStatus(this.enabledValue);
		q.addChild(t);
		
		q.a(g.b);
		q.m(this.gatewayId+"/GW");
        q.n(connection.p());
        
        // Collect the reply carrying the same packet id as the query
        a_2 transIq = new a_2(new e(q.v()), new f(d.class));
        m response = connection.a(transIq);
        
        // Sent only after the collector above is registered, so a fast reply can still be matched.
        connection.a(q);
        
        d pkg = (d)response.a(aj.b());
        
        response.a();
        
        if (pkg == null) {
        	// This path uses a fixed message, unlike the device-status lookup in the sensor and
        	// linkage tasks.
        	throw new am("No response from the ns.");
        }
        
        // Reached only with a reply in hand. run's finally block stops keep-alive either way.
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
		this.store.notifySettingCleared(this.hubDeviceId, null);
	}

	@Override
	public void run() {
    	String errorMessage;
		try {
			sendQuery();			
			// On success this passes enabledValue, the value that was requested, and reads nothing
			// from the reply.
			this.store.notifySettingPair(this.hubDeviceId, this.enabledValue);
		} catch (am e) {
			e.printStackTrace();
			
			errorMessage = this.service.streamErrorMessage(e);
			this.store.notifySettingCleared(this.hubDeviceId, errorMessage);
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
			
			this.store.notifySettingCleared(this.hubDeviceId, this.service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			
			// Unexpected exceptions map to the generic unknown_error string.
			this.store.notifySettingCleared(this.hubDeviceId, this.service.getString(R.string.unknown_error));
		} finally {
			this.context.stopKeepAlive();
		}
	}

}
