/*
 * Reads the attribute map of a device's gateway WlConfMessage and reports it by key.
 * fetchSlotValues sends a query holding an empty WlConfMessage, waits for the reply and takes the
 * attributes of the WlConfMessage it finds there. run passes those values to notifyMap. Failures
 * and cancels go to notifyPairRemoved, with stopKeepAlive in finally.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.WlConfMessage;

import java.util.Map;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class SlotValueMapFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * Stays null unless the reply holds a WlConfMessage, and run then passes null to notifyMap.
	 */
	private Map<String, String> values = null;

	private void fetchSlotValues() throws am {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		WlConfMessage tm = new WlConfMessage();

		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());
		queryIq.addChild(tm);

		a_2 filter = new a_2(new e(queryIq.v()),
				new f(d.class));

		m packetCollector = conn.a(filter);
		conn.a(queryIq);

		d packet = (d) packetCollector.a(aj.b());
		packetCollector.a();

		if (packet == null) {
			throw new am("No response from the ns.");
		}

		this.host.keepAlive();

		// A reply of type g.d is rethrown as an am carrying packet.y(), and run turns it into a
		// message.
		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		// A reply that is not a QueryIq raises nothing here, so run still reports success with
		// values unchanged.
		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof WlConfMessage) {
					tm = (WlConfMessage) child;
					// If several WlConfMessage children arrive, the attributes of the last one
					// win.
					this.values = tm.getAttributes();
				}
			}

		}
	}

	public SlotValueMapFetchTask(XmppManager host, String deviceId) {
		this.tag = TextHelper.sha1Key(
				SlotValueMapFetchTask.class, deviceId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		this.key = this.service.getDeviceKey(deviceId);
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// The cast fixes the argument type of the null message for this call.
		this.store.notifyPairRemoved(this.key, (String)null);
	}

	@Override
	public void run() {
		try {
			this.fetchSlotValues();

			// Reached only if fetchSlotValues returned, and values may be null at this point.
			this.store.notifyMap(this.key, this.values);
		} catch (am e) {
			e.printStackTrace();

			e.a();
			String msg = this.service.streamErrorMessage(e);

			this.store.notifyPairRemoved(this.key, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			String NetFailure = this.service
					.getString(R.string.illegal_state);

			// An IllegalStateException is reported with the localized illegal_state text, not its
			// own message.
			this.store.notifyPairRemoved(this.key, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			this.store.notifyPairRemoved(this.key, e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
