/*
 * Sends one IPC sensitivity value to a gateway and reports the outcome through EventDispatcher.
 * run calls sendRequest, which puts a DeviceSettings entry inside a QueryIq, sends it over
 * taskContext's connection, and throws am when no reply comes back or the reply's t() is g.d. run
 * then calls notifySensitivitySet, or notifySensitivityFailed with a message chosen from the
 * exception. keepAlive is called only once a reply arrives, and stopKeepAlive runs in finally on
 * every path.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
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
import org.jivesoftware.smack.c.y;

public class SetIPCSensitivityTask extends BaseTask {
	private final static String logTag = SetIPCSensitivityTask.class.getCanonicalName();
	private String gatewayId;
	private String deviceId;
	private String ipcId;
	private int sensitivity;
	private XmppManager taskContext;
	
	public SetIPCSensitivityTask(String homeId, String gatewayId, String ipcId, int sensitivity, XmppManager taskContext) {
		// Only the class, homeId, gatewayId and ipcId go into the tag; the sensitivity value is
		// not part of it.
		tag = TextHelper.sha1Key(SetIPCSensitivityTask.class, homeId, gatewayId, ipcId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		// The fields shift one place from the parameters: gatewayId holds homeId and is the query
		// target, and deviceId holds gatewayId and is the id listeners receive.
		this.gatewayId = homeId;
		this.deviceId = gatewayId;
		this.ipcId = ipcId;
		this.sensitivity = sensitivity;
		this.taskContext = taskContext;
	}
	
	private void sendRequest() throws am {
        ak connection = taskContext.getConnection();
        QueryIq setRequest = new QueryIq();
        setRequest.a(g.b);
        setRequest.setFrom(connection.p());
        // addressed to the gateway resource
        setRequest.setTo(gatewayId + "/GW");
        DefaultSettingsRequest settingRequest = new DefaultSettingsRequest();
        DeviceSettings settings = new DeviceSettings();
        settings.setDeviceId(ipcId);
        // The value is sent as decimal text, so 3 becomes "3"; no range check is done here.
        settings.setSensitivity(String.valueOf(sensitivity));
        settingRequest.addEntry(settings);
        setRequest.addChild(settingRequest);

        a_2 filter = new a_2(new e(setRequest.v()), new f(d.class));
        m collector = connection.a(filter);
        connection.a(setRequest);

        d response = (d) collector.a(aj.b());
        collector.a();
        // A missing reply becomes an am with a fixed message, so run reports it through the same
        // branch as any other am.
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // keepAlive is reached only when a reply exists, including a g.d reply that is rejected
        // just below.
        this.taskContext.keepAlive();
        
        if (response.t()==g.d) {
        	throw new am(response.y());
        }
	}

	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher.getInstance().notifySensitivityFailed(deviceId, ipcId, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "SetIPCSensitivityTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			EventDispatcher.getInstance().notifySensitivitySet(deviceId, ipcId, sensitivity);
		} catch (am e) {
			e.printStackTrace();
        	y error = e.a();
        	String errorText = service.getString(R.string.unknown_error);
        	// the gateway is not reachable
        	if (error != null && error.a().equals("recipient-unavailable")) {
        		errorText = this.taskContext.getOfflineMessage(gatewayId);
        	} else {
        		errorText = service.streamErrorMessage(e);
        	}
        	EventDispatcher.getInstance().notifySensitivityFailed(deviceId, ipcId, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifySensitivityFailed(deviceId, ipcId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifySensitivityFailed(deviceId, ipcId, service.getString(R.string.unknown_error));
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
