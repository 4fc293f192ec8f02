/*
 * Sends a share action for an IPC as a CountingRequest and reports it through EventDispatcher.
 * sendRequest fills the request with the node id, the IPC id and shareInfo's value, then sends it
 * over taskContext's connection. It throws am on no reply or on a reply whose t() is g.d. run and
 * cancel report through notifyShareActionSet or notifyShareActionFailed, each with gatewayId,
 * deviceId, ipcId and shareInfo.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CountingRequest;
import com.sn.vhome.protocol.ni.LikeAction;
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

public class SetShareIPCActionTask extends BaseTask {
	private final static String logTag = SetShareIPCActionTask.class.getCanonicalName();
	private String gatewayId;
	private String deviceId;
	private String ipcId;
	private LikeAction shareInfo;
	private XmppManager taskContext;
	
	public SetShareIPCActionTask(String dstId, String gatewayId, String ipcId, 
			LikeAction shareInfo, XmppManager taskContext) {
		// The tag uses dstId, gatewayId and ipcId; shareInfo is not part of it.
		this.tag = TextHelper.sha1Key(SetShareIPCActionTask.class, dstId, gatewayId, ipcId);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		// dstId is kept in gatewayId and becomes the request's node id, while the gatewayId
		// argument is kept in deviceId.
		this.gatewayId = dstId;
		this.deviceId = gatewayId;
		this.ipcId = ipcId;
		this.shareInfo = shareInfo;
		this.taskContext = taskContext;
	}
	
	private void sendRequest() throws am {
		ak connection = taskContext.getConnection();
		
		CountingRequest shareRequest = new CountingRequest();
		// No from or to address is set on this request, only the node id, sub-device id and
		// action.
		shareRequest.a(g.b);
		shareRequest.setNodeId(gatewayId);
		shareRequest.setSubDeviceId(ipcId);
		// A null shareInfo throws NullPointerException here, which run reports through its
		// Exception clause as unknown_error.
		shareRequest.setAction(shareInfo.getValue());

		a_2 filter = new a_2(new e(shareRequest.v()), new f(d.class));
		m collector = connection.a(filter);
		connection.a(shareRequest);
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			throw new am("No response from the server.");
		}
		this.taskContext.keepAlive();

		if (response.t() == g.d) {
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
		// These notices pass gatewayId first, and gatewayId holds the dstId argument.
		EventDispatcher.getInstance().notifyShareActionFailed(gatewayId, deviceId, ipcId, shareInfo, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "SetShareIPCActionTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			EventDispatcher.getInstance().notifyShareActionSet(gatewayId, deviceId, ipcId, shareInfo);
		} catch (am e) {
			e.printStackTrace();
        	y error = e.a();
        	String errorText = service.getString(R.string.unknown_error);
        	// the target is not reachable
        	if (error != null && error.a().equals("recipient-unavailable")) {
        		errorText = this.taskContext.getOfflineMessage(gatewayId);
        	} else {
        		errorText = service.streamErrorMessage(e);
        	}
        	EventDispatcher.getInstance().notifyShareActionFailed(gatewayId, deviceId, ipcId, shareInfo, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyShareActionFailed(gatewayId, deviceId, ipcId, shareInfo, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyShareActionFailed(gatewayId, deviceId, ipcId, shareInfo, service.getString(R.string.unknown_error));
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
