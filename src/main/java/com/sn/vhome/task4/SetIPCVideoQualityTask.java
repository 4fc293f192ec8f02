/*
 * Sets an IPC's video quality on a gateway and reports the outcome to EventDispatcher. sendRequest
 * maps the VideoQuality value to a protocol code and places it in a DeviceSettings entry inside a
 * QueryIq. The request goes over taskContext's connection, and a missing reply or one whose t() is
 * g.d raises am. run turns success into notifyVideoQuality and each caught failure into
 * notifyVideoQualityFailed, and cancel reports failure with no text.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.device.VideoQuality;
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

public class SetIPCVideoQualityTask extends BaseTask {
	private final static String logTag = SetIPCVideoQualityTask.class.getCanonicalName();
	private String gatewayId;
	private String deviceId;
	private String ipcId;
	private VideoQuality videoQuality;
	private XmppManager taskContext;
	
	public SetIPCVideoQualityTask(String homeId, String gatewayId, String ipcId, 
										VideoQuality videoQuality, XmppManager taskContext) {
		// The chosen quality is not part of the tag, only the class and the three ids.
		tag = TextHelper.sha1Key(SetIPCVideoQualityTask.class, homeId, gatewayId, ipcId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		// gatewayId is given the homeId argument and deviceId the gatewayId argument. The former
		// addresses the query, and the latter goes to listeners.
		this.gatewayId = homeId;
		this.deviceId = gatewayId;
		this.ipcId = ipcId;
		this.videoQuality = videoQuality;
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
        // protocol codes: CIF = 0, D1 = 1, HD = 2
        if (videoQuality == VideoQuality.D1) {
        	settings.setVideoQuality("1");
        }else if (videoQuality == VideoQuality.CIF) {
        	settings.setVideoQuality("0");
        }else if (videoQuality == VideoQuality.HD) {
        	settings.setVideoQuality("2");
        }
        settingRequest.addEntry(settings);
        setRequest.addChild(settingRequest);

        a_2 filter = new a_2(new e(setRequest.v()), new f(d.class));
        m collector = connection.a(filter);
        connection.a(setRequest);

        // A null result ends in an am before keepAlive is reached, so keepAlive runs only when a
        // reply arrived.
        d response = (d) collector.a(aj.b());
        collector.a();
        if (response == null) {
            throw new am("No response from the roster.");
        }
        this.taskContext.keepAlive();
        
        // A reply whose t() is g.d has already triggered keepAlive above and then becomes an am
        // built from its y().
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
		EventDispatcher.getInstance().notifyVideoQualityFailed(deviceId, ipcId, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "SetIPCVideoQualityTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			// Listeners get the enum value that was passed in, not the code that was sent.
			EventDispatcher.getInstance().notifyVideoQuality(deviceId, ipcId, videoQuality);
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
        	EventDispatcher.getInstance().notifyVideoQualityFailed(deviceId, ipcId, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyVideoQualityFailed(deviceId, ipcId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyVideoQualityFailed(deviceId, ipcId, service.getString(R.string.unknown_error));
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
