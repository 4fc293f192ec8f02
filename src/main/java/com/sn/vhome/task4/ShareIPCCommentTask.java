/*
 * Posts a comment on a shared IPC as a CommentRequest and reports the result through
 * EventDispatcher. sendRequest fills the request with homeId, ipcId, the comment text and the
 * rating, then sends it over taskContext's connection. It throws am on no reply or on a reply
 * whose t() is g.d. Success calls notifyTextQuadCodeD with the comment and rating. cancel and
 * every failure call notifyTextIndexName with the rating and an error text, which is null on
 * cancel.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CommentRequest;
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

public class ShareIPCCommentTask extends BaseTask {
	private final static String logTag = ShareIPCCommentTask.class.getCanonicalName();
	private XmppManager taskContext;
	String homeId;
	String gatewayId;
	String ipcId;
	String comment;
	int rating;
	
	
	
	public ShareIPCCommentTask(XmppManager taskContext, String homeId, String gatewayId, String ipcId, String comment, int rating) {
		// The rating and the comment text are both part of the tag: rating 4 adds "4", so only
		// identical comments with the same rating for the same IPC share a tag.
		this.tag = TextHelper.sha1Key(ShareIPCCommentTask.class, homeId, gatewayId, ipcId, ""+rating, ""+comment);
		setPriority(TaskGroup.mutual);
		setReplaceable(true);
		this.taskContext = taskContext;
		this.homeId = homeId;
		// Unlike homeId, gatewayId is not put into the request; it is passed only to the
		// notifications.
		this.gatewayId = gatewayId;
		this.ipcId = ipcId;
		this.comment = comment;
		this.rating = rating;
	}
	
	private void sendRequest() throws am {
		ak connection = taskContext.getConnection();
		
		CommentRequest request = new CommentRequest();
		request.a(g.b);
		// homeId is the node id of the request and also the key for the offline message in run.
		request.setNodeId(homeId);
		request.setSubDeviceId(ipcId);
		// A null comment is set as it is, while the tag above turned it into the text "null".
		request.setComment(comment);
		// The rating (the number of the comment replied to, 0 for none) is sent as decimal text in pid,
		// the attribute the comment tag carries it in; no range check is done here.
		request.setParentId(String.valueOf(rating));

		a_2 filter = new a_2(new e(request.v()), new f(d.class));
		m collector = connection.a(filter);
		connection.a(request);
		// The reply is read once from the collector built on request.v() and the class d, and
		// collector.a() is called before the null and g.d checks.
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
		// The cast to String types the null error-text argument for overload resolution.
		EventDispatcher.getInstance().notifyTextIndexName(homeId, gatewayId, ipcId, rating, (String) null);
	}

	@Override
	public void run() {
		Logger.debug(logTag, "ShareIPCCommentTask.run");
		NexucService service = taskContext.getService();
		try {
			sendRequest();
			// Success reports the comment text and rating, while failures report the rating alone.
			EventDispatcher.getInstance().notifyTextQuadCodeD(homeId, gatewayId, ipcId, comment, rating);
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
        	EventDispatcher.getInstance().notifyTextIndexName(homeId, gatewayId, ipcId, rating, errorText);
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyTextIndexName(homeId, gatewayId, ipcId, rating, service.getString(R.string.illegal_state));
        } catch (Exception e) {
        	e.printStackTrace();
        	EventDispatcher.getInstance().notifyTextIndexName(homeId, gatewayId, ipcId, rating, service.getString(R.string.unknown_error));
        } finally {
        	this.taskContext.stopKeepAlive();
        }
	}

}
