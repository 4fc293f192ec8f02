/*
 * Sends an IPC's timer state and period to a gateway and reports the result through
 * EventDispatcher. sendRequest fills a DeviceSettings entry with recordMode and ipcSecret and
 * wraps it in a QueryIq sent over taskContext's connection. It throws am when no reply comes back
 * or the reply's t() is g.d. run maps success to notifySwitchState and each caught failure to
 * notifyTimerFailed, and cancel also calls notifyTimerFailed. All of these calls carry recordMode
 * and ipcSecret unchanged.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.device.SwitchState;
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

public class SetIPCTimerTask extends BaseTask {
	private final static String logTag = SetIPCTimerTask.class.getCanonicalName();
	private String gatewayId;
	private String deviceId;
	private String ipcId;
	private SwitchState recordMode;
	private String ipcSecret;
	private XmppManager taskContext;
	
	public SetIPCTimerTask(String homeId, String gatewayId, String ipcId, 
										SwitchState recordMode, String ipcSecret, XmppManager taskContext) {
		// recordMode and ipcSecret are left out of the tag, which is built from the class and the
		// three ids alone.
		tag = TextHelper.sha1Key(SetIPCTimerTask.class, homeId, gatewayId, ipcId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		// homeId goes into gatewayId, which is the query target and the offline-message key. The
		// gatewayId argument goes into deviceId, the id passed to listeners.
		this.gatewayId = homeId;
		this.deviceId = gatewayId;
		this.ipcId = ipcId;
		this.recordMode = recordMode;
		this.ipcSecret = ipcSecret;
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
        settings.setTimerState(recordMode);
        // ipcSecret is passed as the period value as it stands, with no conversion or check.
        settings.setPeriod(ipcSecret);
        settingRequest.addEntry(settings);
        setRequest.addChild(settingRequest);

        a_2 filter = new a_2(new e(setRequest.v()), new f(d.class));
        m collector = connection.a(filter);
        connection.a(setRequest);

        // The reply is picked out by a filter built from setRequest.v() and the class d.
        // collector.a() is called right after the read, before either check can throw.
        d response = (d) collector.a(aj.b());
        collector.a();
        if (response == null) {
            throw new am("No response from the roster.");
        }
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
		// Cancelling reports the same timer values with null error text.
		EventDispatcher.getInstance().notifyTimerFailed(deviceId, ipcId, recordMode, ipcSecret, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "setIPCTimerTask.run");
		
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			EventDispatcher.getInstance().notifySwitchState(deviceId, ipcId, recordMode, ipcSecret);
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
        	EventDispatcher.getInstance().notifyTimerFailed(deviceId, ipcId, recordMode, ipcSecret, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyTimerFailed(deviceId, ipcId, recordMode, ipcSecret, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyTimerFailed(deviceId, ipcId, recordMode, ipcSecret, service.getString(R.string.unknown_error));
        } finally {
        	// stopKeepAlive runs on every exit from run, whether or not sendRequest got far enough
        	// to call keepAlive.
        	this.taskContext.stopKeepAlive();
        }
	}

}
