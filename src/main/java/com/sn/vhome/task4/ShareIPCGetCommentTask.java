/*
 * Loads one page of comments for a shared IPC and passes them, with a total count, to
 * EventDispatcher. sendRequest sends a CommentRequest carrying homeId, ipcId and a "page-pageSize"
 * range. It checks that the reply exists, that its t() is not g.d and that it is itself a
 * CommentRequest. It then fills the comments and totalCount fields that run reads afterwards.
 * page, pageSize and forceRefresh are passed back unchanged in every notification.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CommentRequest;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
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

public class ShareIPCGetCommentTask extends BaseTask {
	private final static String logTag = ShareIPCGetCommentTask.class.getCanonicalName();
	/**
	 * The list starts empty and is replaced by the reply's categories; run reads it only after
	 * sendRequest returns normally.
	 */
	private List<DeviceInfo> comments = new ArrayList<DeviceInfo>();
	private int totalCount;
	private XmppManager taskContext;
	private String homeId;
	private String gatewayId;
	private String ipcId;
	private int page;
	private int pageSize;
	private String pageKey;
	private boolean forceRefresh;
	
	public ShareIPCGetCommentTask(XmppManager taskContext, String homeId, String gatewayId, String ipcId, int page, int pageSize, boolean forceRefresh) {
		this.taskContext = taskContext;
		this.homeId = homeId;
		this.gatewayId = gatewayId;
		this.ipcId = ipcId;
		this.page = page;
		this.pageSize = pageSize;
		// For page 2 and pageSize 20 the key is "2-20", used both as the request range and in the
		// tag.
		this.pageKey = page + "-" + pageSize;
		this.forceRefresh = forceRefresh;
		this.tag = TextHelper.sha1Key(ShareIPCGetCommentTask.class, homeId, gatewayId, ipcId, pageKey);
		// Unlike the setting tasks, this one gets TaskGroup.common, and setReplaceable is not
		// called.
		setPriority(TaskGroup.common);
	}
	
	private void sendRequest() throws Exception {
		ak connection = taskContext.getConnection();
        // No a(g.b) call is made on this request, unlike in the comment-posting task.
        CommentRequest request = new CommentRequest();
        request.setNodeId(homeId);
        request.setSubDeviceId(ipcId);
       	request.setRange(pageKey);
		
		a_2 filter = new a_2(new e(request.v()), new f(d.class));
		m collector = connection.a(filter);
		connection.a(request);

		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			throw new am("No response from the server.");
		}
		this.taskContext.keepAlive();

		if (response.t() == g.d) {
			throw new am(response.y());
		}
		// A reply of another class ends in a plain Exception, which run reports as unknown_error
		// rather than through the am branch.
		if (!(response instanceof CommentRequest)) {
			throw new Exception("Unknow response from the server.");
		}
		
		CommentRequest deviceListResponse = (CommentRequest)response;
		comments = deviceListResponse.getCategories();
		// fall back to the number of received comments when the total is missing
		try {
			// A remark of "57" gives 57. Null, empty or non-numeric text throws
			// NumberFormatException, so with 20 received comments the total becomes 20.
			totalCount = Integer.valueOf(deviceListResponse.getRemark());
		} catch (Exception ex) {
			ex.printStackTrace();
			totalCount = comments.size();
		}
	}

	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Cancelling reports the same page, pageSize and forceRefresh with null error text.
		EventDispatcher.getInstance().notifyCommentsFailed(homeId, gatewayId, ipcId, page, pageSize, null, forceRefresh);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "ShareIPCGetCommentTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			// comments and totalCount here are the values sendRequest just stored.
			EventDispatcher.getInstance().notifyCommentsLoaded(homeId, gatewayId, ipcId, page, pageSize, comments, totalCount, forceRefresh);
		} catch (am e) {
			e.printStackTrace();
        	y error = e.a();
        	String errorText = service.getString(R.string.unknown_error);
        	// the target is not reachable
        	if (error != null && error.a().equals("recipient-unavailable")) {
        		errorText = this.taskContext.getOfflineMessage(homeId);
        	} else {
        		errorText = service.streamErrorMessage(e);
        	}
        	EventDispatcher.getInstance().notifyCommentsFailed(homeId, gatewayId, ipcId, page, pageSize, errorText, forceRefresh);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyCommentsFailed(homeId, gatewayId, ipcId, page, pageSize, service.getString(R.string.illegal_state), forceRefresh);
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyCommentsFailed(homeId, gatewayId, ipcId, page, pageSize, service.getString(R.string.unknown_error), forceRefresh);
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
