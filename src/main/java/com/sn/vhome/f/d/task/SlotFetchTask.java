/*
 * Asks a device's gateway, over the Smack XMPP connection, for the one slot named by slotId and
 * reports the result through the shared CallbackDispatcher. run calls fetchSlot, which builds a
 * query holding a single slot item, sends it and waits for the matching reply, then copies the
 * first returned slot into slotInfo. run then hands slotInfo to notifyHomeChanged. Each failure,
 * and a cancel, goes to notifyGroupTriple with a message or null, and stopKeepAlive runs in
 * finally on every path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.SlotKey;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.SlotItem;
import com.sn.vhome.xmlmodel.SlotTMessage;

import java.util.List;
import java.util.Objects;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class SlotFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private String slotId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * Stays null when the reply carries no slot item, and run then reports null as the successful
	 * result.
	 */
	private DeviceProperties slotInfo = null;

	public SlotFetchTask(XmppManager host, String deviceId, String slotId) {
		this.tag = TextHelper.sha1Key(SlotListFetchTask.class, deviceId, slotId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.slotId = slotId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		// The key is looked up once from deviceId and reused by every notification this task
		// sends.
		this.key = this.service.getDeviceKey(deviceId);
	}

	private void fetchSlot() throws Exception {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());

		SlotTMessage tm = new SlotTMessage();

		SlotItem slot = new SlotItem(Objects.requireNonNull(tm));
		// The request names its slot only through the swSlotID attribute of this one item.
		slot.setAttribute(SlotKey.swSlotID.getValue(), slotId);

		tm.addSlot(slot);

		queryIq.addChild(tm);

		// The filter and collector are made before conn.a(queryIq) is called, and the filter is
		// keyed on queryIq.v() of this same query.
		a_2 filter = new a_2(new e(queryIq.v()),
				new f(d.class));

		m packetCollector = conn.a(filter);
		conn.a(queryIq);

		d packet = (d) packetCollector.a(aj.b());
		packetCollector.a();

		// A null from the wait becomes an am, so run reports it on the same am path as an error
		// reply.
		if (packet == null) {
			throw new am("No response from the ns.");
		}

		// keepAlive is reached only once a reply is in hand; the stopKeepAlive in run's finally
		// runs whether or not this point was reached.
		this.host.keepAlive();

		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof SlotTMessage) {
					// tm now points at the reply's element, and the request object built above is
					// no longer used.
					tm = (SlotTMessage) child;

					List<SlotItem> slots = tm.getSlots();

					// only the first returned slot is used
					for (SlotItem temp : slots) {
						// When several SlotTMessage children carry slots, each one overwrites
						// slotInfo, so the first slot of the last such child wins.
						slotInfo = new DeviceProperties();
						slotInfo.copyFrom(temp);
						break;
					}
				}
			}

		} else {
			throw new Exception("Unknow response from the server.");
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public void cancel() {
		super.cancel();

		// A cancel goes to the same failure callback as errors, with a null message.
		this.store.notifyGroupTriple(this.key, this.slotId, null);
	}

	@Override
	public void run() {
		try {
			this.fetchSlot();

			// Reached only when fetchSlot returns normally, and slotInfo may still be null here.
			this.store.notifyHomeChanged(key, slotId, slotInfo);
		} catch (am e) {
			e.printStackTrace();

			e.a();

			String msg = this.service.streamErrorMessage(e);

			this.store.notifyGroupTriple(this.key, this.slotId, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			// An IllegalStateException is reported with the app's illegal_state string instead of
			// its own message.
			String NetFailure = this.service
					.getString(R.string.illegal_state);

			this.store.notifyGroupTriple(this.key, this.slotId, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			this.store.notifyGroupTriple(this.key, this.slotId,
					e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
