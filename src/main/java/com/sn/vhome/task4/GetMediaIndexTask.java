/*
 * Fetches one batch of recorded time segments for a camera, using nextKey as a key that the reply
 * replaces. fetchIndex sends an IdRequest whose entry holds nextKey and deviceId to gatewayId +
 * "/GW" and waits once for the reply. It takes both the segment list and the new key from the
 * reply's IdRequest child. run passes the list, the new key and the caller's startTime to
 * notifySegments, or reports errors through notifyMediaIndexError.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.IdEntry;
import com.sn.vhome.protocol.ni.IdRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class GetMediaIndexTask extends BaseTask {

	private static final String TAG = GetMediaIndexTask.class.getCanonicalName();
	private XmppManager session;
	private String gatewayId, userName, deviceId;
	/**
	 * Stays null when the reply has no IdRequest child, and run then passes null to
	 * notifySegments.
	 */
	private List<TimeSegment> indexList = null;
	/**
	 * Sent as the entry's day, then replaced by the reply's getId(). If no IdRequest child comes
	 * back, the key that was sent is reported again unchanged.
	 */
	private String nextKey;
	/**
	 * Not used in the request; it is only passed back to listeners with the segments.
	 */
	private long startTime;

	public GetMediaIndexTask(XmppManager session, String gatewayId, String userName, String deviceId, String nextKey, long startTime) {
		// nextKey and startTime are not part of the tag, so requests for different batches of the
		// same camera and user share one tag.
		this.tag = TextHelper.sha1Key(GetMediaIndexTask.class, gatewayId, deviceId, userName);
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.gatewayId = gatewayId;
		this.userName = userName;
		this.deviceId = deviceId;
		this.nextKey = nextKey;
		this.startTime = startTime;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		EventDispatcher.getInstance().notifyMediaIndexError(userName, deviceId, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetMediaIndexTask.run");

		NexucService service = session.getService();
		try {
			// stopKeepAlive is called before the request, and run has no finally block, so the
			// keepAlive that fetchIndex calls on a reply is not followed by a stopKeepAlive in
			// this task.
			session.stopKeepAlive();
			fetchIndex();
			EventDispatcher.getInstance().notifySegments(userName, deviceId, indexList, nextKey, startTime);

		} catch (am xmppError) {
			xmppError.printStackTrace();
			y error = xmppError.a();

			String errorMessage = service.getString(R.string.unknown_error);
			if (error != null && error.a().equals("recipient-unavailable")) {
				errorMessage = session.getOfflineMessage(gatewayId);
			} else if (error != null && error.a().equals("not-acceptable")) {
				// The condition "not-acceptable" maps to the ipc_record_error_usb_notfound text,
				// "recipient-unavailable" maps to the offline text, and other conditions go
				// through streamErrorMessage.
				errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMessage = service.streamErrorMessage(xmppError);
			}
			EventDispatcher.getInstance().notifyMediaIndexError(userName, deviceId, errorMessage);

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher.getInstance().notifyMediaIndexError(userName, deviceId, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher.getInstance().notifyMediaIndexError(userName, deviceId, service.getString(R.string.unknown_error));

		}
	}

	private void fetchIndex() throws Exception {
		org.jivesoftware.smack.ak conn = session.getConnection();
		QueryIq iq = new QueryIq();
		iq.setType(g.a);
		iq.setFrom(conn.p());
		iq.setTo(gatewayId + "/GW");

		IdRequest idRequest = new IdRequest();
		IdEntry entry = new IdEntry();
		entry.setDay(nextKey);
		entry.setDid(deviceId);
		idRequest.addEntry(entry);
		iq.addChild(idRequest);

		// The collector is registered before conn.a(iq) is called and is released after one wait,
		// whether or not a reply came.
		a_2 filter = new a_2(new e(iq.v()), new f(d.class));
		m collector = conn.a(filter);
		conn.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();

		// No reply within the wait becomes an am, which run reports with notifyMediaIndexError.
		if (response == null) {
			throw new am("No response from the roster.");
		} else {
			// Keep connection session live
			session.keepAlive();
		}

		/*
		 * Check response type
		 */
		if (response.t() == g.d) {
			throw new am(response.y());
		}

		/*
		 * Check response value
		 */
		if (response instanceof QueryIq) {
			QueryIq queryResult = (QueryIq) response;
			for (XmlElement xmlChild : queryResult.getChildren()) {
				if (xmlChild instanceof IdRequest) {
					IdRequest childResponse = (IdRequest) xmlChild;
					// If several IdRequest children come back, the last one's id and records win.
					nextKey = childResponse.getId();
					indexList = childResponse.getRecords();
				}
			}

		} else {
			// A reply that is not a QueryIq ends in a plain Exception, which run reports as
			// unknown_error.
			throw new Exception("Unknow response from the server.");
		}
	}

}
