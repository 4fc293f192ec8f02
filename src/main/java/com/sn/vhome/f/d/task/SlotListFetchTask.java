/*
 * Fetches every slot of one device from its gateway and delivers them as a list of
 * DeviceProperties. fetchSlots sends a query carrying an empty SlotTMessage and waits for the
 * reply. It then rebuilds the shared slots list from the reply's slot items. run passes that list
 * to notifyHomes on success, or a message to notifyHomeRemoved on failure or cancel. stopKeepAlive
 * runs in finally on every path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.SlotItem;
import com.sn.vhome.xmlmodel.SlotTMessage;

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

public class SlotListFetchTask extends BaseTask {

	private XmppManager host = null;

	private String deviceId = null;

	private CallbackDispatcher store = null;

	private NexucService service = null;

	private String key = null;

	/**
	 * The same list object is refilled in place and handed to notifyHomes, so callers receive this
	 * task's own field.
	 */
	private List<DeviceProperties> slots = new ArrayList<DeviceProperties>();

	public SlotListFetchTask(XmppManager host, String deviceId) {
		this.tag = TextHelper.sha1Key(SlotListFetchTask.class, deviceId);
		this.setPriority(TaskGroup.common);

		this.host = host;

		this.deviceId = deviceId;

		this.store = CallbackDispatcher.getInstance();

		this.service = this.host.getService();
		this.key = this.service.getDeviceKey(deviceId);
	}

	private void fetchSlots() throws Exception {
		ak conn = this.host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(g.a);
		// 设置哪个GW
		queryIq.m(deviceId + "/GW");
		// 设置本客户的地址
		queryIq.n(conn.p());

		// The query holds an empty SlotTMessage, unlike SlotFetchTask, which adds one item keyed
		// by swSlotID.
		queryIq.addChild(new SlotTMessage());

		a_2 filter = new a_2(new e(queryIq.v()),
				new f(d.class));

		m packetCollector = conn.a(filter);
		conn.a(queryIq);

		d packet = (d) packetCollector.a(aj.b());
		packetCollector.a();

		if (packet == null) {
			throw new am("No response from the ns.");
		}

		// keepAlive is called only after a non-null reply; an error reply still reaches it before
		// being rethrown.
		this.host.keepAlive();

		if (packet.t() == g.d) {
			throw new am(packet.y());
		}

		if (packet instanceof QueryIq) {
			QueryIq result = (QueryIq) packet;

			for (XmlElement child : result.getChildren()) {
				if (child instanceof SlotTMessage) {
					SlotTMessage tm = (SlotTMessage) child;

					// Clearing once per SlotTMessage child leaves only the items of the last such
					// child. With no such child, the list keeps its earlier contents, which are
					// empty on a first run.
					slots.clear();

					for (SlotItem slot : tm.getSlots()) {
						DeviceProperties property = new DeviceProperties();
						// Each reply item is copied into a fresh DeviceProperties, so the list
						// keeps the order of tm.getSlots().
						property.copyFrom(slot);

						slots.add(property);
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

		// A cancel is reported as a removal with a null message.
		this.store.notifyHomeRemoved(this.key, null);
	}

	@Override
	public void run() {
		try {
			this.fetchSlots();

			this.store.notifyHomes(this.key, slots);
		} catch (am e) {
			e.printStackTrace();

			e.a();
			String msg = this.service.streamErrorMessage(e);

			this.store.notifyHomeRemoved(this.key, msg);
		} catch (IllegalStateException e) {
			e.printStackTrace();

			String NetFailure = this.service
					.getString(R.string.illegal_state);

			this.store.notifyHomeRemoved(this.key, NetFailure);
		} catch (Exception e) {
			e.printStackTrace();

			// Any other exception is reported with its own getMessage(), which may be null.
			this.store.notifyHomeRemoved(this.key, e.getMessage());
		} finally {
			this.host.stopKeepAlive();
		}
	}

}
