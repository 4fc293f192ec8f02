/*
 * Asks a gateway for two counters about one camera's stored media of a given MediaType and
 * publishes them. fetchFileCount sends a ResultRequest with one MediaEntry naming deviceId and
 * query to gatewayId + "/GW", waits once for the reply, and copies getDays and getUsedSpace from
 * the reply's entries into fileCount and fileTotal. run reports both with notifyMediaFileCount, or
 * a text with notifyMediaTypeIndexText on failure, and stops the keep-alive in every case.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.MediaEntry;
import com.sn.vhome.protocol.ni.MediaType;
import com.sn.vhome.protocol.ni.ResultRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class GetMediaFileCountTask extends BaseTask {

	private static final String TAG = GetMediaFileCountTask.class.getCanonicalName();
	private XmppManager session;
	private String gatewayId, userName, deviceId;
	private MediaType query;
	/**
	 * fileCount and fileTotal stay 0 unless the reply holds a ResultRequest entry. channel is
	 * never put in the request; it only travels with the events.
	 */
	private int fileCount, fileTotal, channel;

	public GetMediaFileCountTask(XmppManager session, String gatewayId, String userName, String deviceId, MediaType query, int channel) {
		// query.toString() is part of the tag, so a null query throws here. channel is not part of
		// the tag, so tasks that differ only in channel share a tag.
		this.tag = TextHelper.sha1Key(GetMediaFileCountTask.class, gatewayId, userName, deviceId, query.toString());
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.gatewayId = gatewayId;
		this.userName = userName;
		this.deviceId = deviceId;
		this.query = query;
		this.channel = channel;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancellation sends the error event with a null message.
		EventDispatcher.getInstance().notifyMediaTypeIndexText(gatewayId, userName, deviceId, query, channel, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetMediaFileCountTask.run");

		NexucService service = session.getService();
		try {
			fetchFileCount();
			EventDispatcher.getInstance().notifyMediaFileCount(gatewayId, userName, deviceId, query, fileCount, fileTotal, channel);

		} catch (am xmppError) {
			xmppError.printStackTrace();
			y error = xmppError.a();

			String errorMessage = service.getString(R.string.unknown_error);
			if (error != null && error.a().equals("recipient-unavailable")) {
				errorMessage = session.getOfflineMessage(gatewayId);
			} else if (error != null && error.a().equals("not-acceptable")) {
				errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMessage = service.streamErrorMessage(xmppError);
			}
			EventDispatcher.getInstance().notifyMediaTypeIndexText(gatewayId, userName, deviceId, query, channel, errorMessage);

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher.getInstance().notifyMediaTypeIndexText(gatewayId, userName, deviceId, query, channel, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher.getInstance().notifyMediaTypeIndexText(gatewayId, userName, deviceId, query, channel, service.getString(R.string.unknown_error));

		} finally {
			session.stopKeepAlive();
		}
	}

	private void fetchFileCount() throws Exception {
		org.jivesoftware.smack.ak conn = session.getConnection();
		QueryIq iq = new QueryIq();
		iq.setType(g.a);
		iq.setFrom(conn.p());
		iq.setTo(gatewayId + "/GW");

		ResultRequest result = new ResultRequest();
		MediaEntry entry = new MediaEntry();
		// The single entry names the camera and the requested MediaType.
		entry.setDid(deviceId);
		entry.setMediaType(query);
		result.addEntry(entry);
		iq.addChild(result);

		// The collector is obtained before conn.a(iq) is called, so an immediate reply is caught;
		// collector.a() follows the one wait either way.
		a_2 filter = new a_2(new e(iq.v()), new f(d.class));
		m collector = conn.a(filter);
		conn.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();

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
			// A reply whose t() equals g.d becomes an am built from response.y().
			throw new am(response.y());
		}

		/*
		 * Check response value
		 */
		if (response instanceof QueryIq) {
			QueryIq queryResult = (QueryIq) response;
			for (XmlElement xmlChild : queryResult.getChildren()) {
				if (xmlChild instanceof ResultRequest) {
					ResultRequest childResponse = (ResultRequest) xmlChild;
					for (MediaEntry item : childResponse.getEntries()) {
						// Each entry overwrites both values, so the last entry wins: fileCount
						// comes from getDays and fileTotal from getUsedSpace. With no entries both
						// stay 0, and run reports 0 and 0.
						fileCount = item.getDays();
						fileTotal = item.getUsedSpace();
					}
				}
			}

		} else {
			throw new Exception("Unknow response from the server.");
		}
	}

}
