/*
 * Reads the attribute map of a device's gateway WebConfMessage and reports it by key.
 * fetchTaskValues sends a query holding an empty WebConfMessage, waits for the matching reply and
 * takes the attributes of the WebConfMessage found in it. run passes the map to notifyMapPlain.
 * Failures and cancels go to notifyPairDeleted, and stopKeepAlive runs in finally.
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
import com.sn.vhome.xmlmodel.WebConfMessage;

import java.util.HashMap;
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

public class ValueMapFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * Starts as an empty HashMap, set in the constructor, and is replaced by the reply's attribute
	 * map when one arrives.
	 */
	private Map<String, String> values = null;

	private void fetchTaskValues() throws am {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		WebConfMessage tm = new WebConfMessage();

		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());
		queryIq.addChild(tm);

		a_2 filter = new a_2(new e(queryIq.v()),
				new f(d.class));

		m packetCollector = conn.a(filter);
		d packet;
		// Here packetCollector.a() sits in finally, so it runs even when conn.a(queryIq) or the
		// wait throws.
		try {
			conn.a(queryIq);

			packet = (d) packetCollector.a(aj.b());
		} finally {
			packetCollector.a();
		}

		// A null reply is turned into an am, which run reports through streamErrorMessage.
		if (packet == null) {
			throw new am("No response from the ns.");
		}

		this.host.keepAlive();

		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		// A reply that is not a QueryIq raises nothing, so run reports success with values
		// unchanged, which is the empty map if it was never replaced.
		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof WebConfMessage) {
					tm = (WebConfMessage) child;
					// If several WebConfMessage children arrive, the last one's attributes win.
					this.values = tm.getAttributes();
				}
			}

		}
	}

	public ValueMapFetchTask(XmppManager host, String deviceId) {
		this.tag = TextHelper.sha1Key(
				ValueMapFetchTask.class, deviceId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		this.key = this.service.getDeviceKey(deviceId);

		this.values = new HashMap<String, String>();

		this.store = CallbackDispatcher.getInstance();
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// A cancel is reported through notifyPairDeleted with a null message.
		this.store.notifyPairDeleted(this.key, null);
	}

	@Override
	public void run() {
		try {
			this.fetchTaskValues();

			// Runs only after a normal return, and the map may be the empty one from the
			// constructor.
			this.store.notifyMapPlain(this.key, this.values);
		} catch (am e) {
			e.printStackTrace();

			e.a();
			String msg = this.service.streamErrorMessage(e);

			this.store.notifyPairDeleted(this.key, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			String NetFailure = this.service
					.getString(R.string.illegal_state);

			this.store.notifyPairDeleted(this.key, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			// Any other exception is reported with its getMessage(), which may be null.
			this.store.notifyPairDeleted(this.key, e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
