/*
 * Asks a gateway which recording days exist for one camera channel and publishes that list.
 * fetchCalendar sends a CalendarRequest holding one CalendarEntry, built from channelIndex,
 * recordType and channel, to gatewayId + "/GW". It waits once for the reply and appends every
 * non-null day string found to recordNames. run publishes the list with
 * notifyMediaCalendarFetched, or reports a text with notifyIndexText on failure. The keep-alive is
 * stopped in every case.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.CalendarEntry;
import com.sn.vhome.protocol.ni.CalendarRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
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

public class GetMediaCalendarTask extends BaseTask {

	private static final String TAG = GetMediaCalendarTask.class.getCanonicalName();
	private XmppManager session;
	/**
	 * Appended to by fetchCalendar and never cleared; listeners receive this list object itself.
	 */
	List<String> recordNames = new ArrayList<String>();
	private String userName, channel, recordType;
	private String gatewayId;
	private int channelIndex;

	public GetMediaCalendarTask(XmppManager session, String gatewayId, String userName, String channel, int channelIndex, String recordType) {
		// channelIndex and recordType are not part of the tag, so tasks that differ only in those
		// get the same tag.
		this.tag = TextHelper.sha1Key(GetMediaCalendarTask.class, gatewayId, channel, userName);
		this.setPriority(TaskGroup.common);
		this.session = session;
		this.gatewayId = gatewayId;
		this.userName = userName;
		this.channel = channel;
		this.channelIndex = channelIndex;
		this.recordType = recordType;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// The (String) cast on null selects the String overload of notifyIndexText; cancellation
		// is signalled with a null message.
		EventDispatcher.getInstance().notifyIndexText(userName, channel, recordType, channelIndex, (String) null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "GetMediaCalendarTask.run");

		NexucService service = session.getService();
		try {
			fetchCalendar();
			EventDispatcher.getInstance().notifyMediaCalendarFetched(userName, channel, recordType, channelIndex, recordNames);

		} catch (am xmppError) {
			xmppError.printStackTrace();
			y error = xmppError.a();

			String errorMessage = service.getString(R.string.unknown_error);
			// Besides the offline case, the condition "not-acceptable" maps to the
			// ipc_record_error_usb_notfound text; everything else goes through streamErrorMessage.
			if (error != null && error.a().equals("recipient-unavailable")) {
				errorMessage = session.getOfflineMessage(gatewayId);
			} else if (error != null && error.a().equals("not-acceptable")) {
				errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
			} else {
				errorMessage = service.streamErrorMessage(xmppError);
			}
			EventDispatcher.getInstance().notifyIndexText(userName, channel, recordType, channelIndex, errorMessage);

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			EventDispatcher.getInstance().notifyIndexText(userName, channel, recordType, channelIndex, service.getString(R.string.illegal_state));

		} catch (Exception ex) {
			ex.printStackTrace();
			EventDispatcher.getInstance().notifyIndexText(userName, channel, recordType, channelIndex, service.getString(R.string.unknown_error));

		} finally {
			session.stopKeepAlive();
		}
	}

	private void fetchCalendar() throws Exception {
		org.jivesoftware.smack.ak conn = session.getConnection();
		QueryIq iq = new QueryIq();
		iq.setType(g.a);
		iq.setFrom(conn.p());
		iq.setTo(gatewayId + "/GW");

		CalendarRequest calendar = new CalendarRequest();
		CalendarEntry entry = new CalendarEntry();
		// The single entry carries channelIndex through setBefore, recordType through setDay and
		// channel through setDid.
		entry.setBefore(channelIndex);
		entry.setDay(recordType);
		entry.setDid(channel);
		calendar.addEntry(entry);
		iq.addChild(calendar);

		// The collector is registered before conn.a(iq) is called and is released through
		// collector.a() after one wait, whether or not a reply came.
		a_2 filter = new a_2(new e(iq.v()), new f(d.class));
		m collector = conn.a(filter);
		conn.a(iq);
		d response = (d) collector.a(aj.b());
		collector.a();

		// A missing reply becomes an am and is handled by the error branch in run.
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
			QueryIq result = (QueryIq) response;
			for (XmlElement xmlChild : result.getChildren()) {
				if (xmlChild instanceof CalendarRequest) {
					CalendarRequest childResponse = (CalendarRequest) xmlChild;
					for (CalendarEntry item : childResponse.getEntries()) {
						// Entries without a day are skipped and order follows the reply; for
						// example, days x, null, y give [x, y].
						if (item.getDay() != null) {
							recordNames.add(item.getDay());
						}
					}
				}
			}

		} else {
			throw new Exception("Unknow response from the server.");
		}
	}

}
