/*
 * Closes sharing for a list of DeviceInfo3 items with one CloseRequest and reports the outcome
 * through EventDispatcher. The whole list is sent, but the tag and every notification use only the
 * first item's nid, device id and sub-device id. sendRequest throws am on no reply or on a reply
 * whose t() is g.d. run maps that to error text, giving "item-not-found" the ipc_closed string.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CloseRequest;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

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

public class ShareIPCCloseTask extends BaseTask {
	private final static String logTag = ShareIPCCloseTask.class.getCanonicalName();
	private XmppManager taskContext;
	private List<DeviceInfo3> shareItems;
	String shareUserId;
	String shareDeviceId;
	String shareIpcId;
	
	
	public ShareIPCCloseTask(XmppManager taskContext, List<DeviceInfo3> shareItems) {
		// The list must be non-null and non-empty, because get(0) on an empty list throws
		// IndexOutOfBoundsException before the task exists.
		this.tag = TextHelper.sha1Key(ShareIPCCloseTask.class, shareItems.get(0).getNid(), shareItems.get(0).getSubDid());
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.taskContext = taskContext;
		this.shareItems = shareItems;
		// These three copies of the first item's ids are what cancel and run report, whatever the
		// other items hold.
		this.shareUserId = shareItems.get(0).getNid();
		this.shareDeviceId = shareItems.get(0).getDeviceId();
		this.shareIpcId= shareItems.get(0).getSubDid();
	}
	
	private void sendRequest() throws am {
		ak connection = taskContext.getConnection();
		
		CloseRequest closeRequest = new CloseRequest();
		closeRequest.a(g.b);
		closeRequest.setItems(shareItems);

		a_2 filter = new a_2(new e(closeRequest.v()), new f(d.class));
		m collector = connection.a(filter);
		connection.a(closeRequest);
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			throw new am("No response from the server.");
		}
		// keepAlive follows a non-null reply only, while stopKeepAlive in run's finally always
		// runs.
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
		EventDispatcher.getInstance().notifyShareCloseFailed(shareUserId, shareDeviceId, shareIpcId, null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "ShareIPCCloseTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			EventDispatcher.getInstance().notifyShareClosed(shareUserId, shareDeviceId, shareIpcId);
		} catch (am e) {
			e.printStackTrace();
        	y error = e.a();
        	String errorText = service.getString(R.string.unknown_error);
        	// the target is not reachable
        	if (error != null && error.a().equals("recipient-unavailable")) {
        		// The offline message is looked up for the first item's nid.
        		errorText = this.taskContext.getOfflineMessage(shareUserId);
        	} else if (error!=null && error.a().equals("item-not-found")) {
        		errorText = service.getString(R.string.ipc_closed);
        	} else {
        		errorText = service.streamErrorMessage(e);
        	}
        	EventDispatcher.getInstance().notifyShareCloseFailed(shareUserId, shareDeviceId, shareIpcId, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	// The illegal_state and unknown_error texts come from the service's string resources
        	// and are reported with the same three first-item ids.
        	EventDispatcher.getInstance().notifyShareCloseFailed(shareUserId, shareDeviceId, shareIpcId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyShareCloseFailed(shareUserId, shareDeviceId, shareIpcId, service.getString(R.string.unknown_error));
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
