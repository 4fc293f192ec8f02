/*
 * Sends one sensor linkage definition to a gateway and reports the outcome for that device and
 * linkage through CallbackDispatcher. sendQuery copies the SensorLinkage fields into a single
 * LinkageItem inside a LinkageTMessage, sends it in a QueryIq to gatewayId + "/GW" and waits for
 * the matching reply. run then calls notifyDeviceRemovedDetail on success, or
 * notifySubDeviceChanged with a message on failure or cancel. Keep-alive starts only after a
 * reply, and run's finally block stops it.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.LinkageItem;
import com.sn.vhome.xmlmodel.LinkageTMessage;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;

public class SetLinkageInfoTask extends BaseTask {

	private static final String LOG_TAG = SetLinkageInfoTask.class
			.getCanonicalName();

	private XmppManager context;

	private NexucService service;

	/**
	 * Must be non-null: the constructor reads its name for the tag, and sendQuery and every
	 * callback use it.
	 */
	private SensorLinkage linkage;

	private String deviceId;

	private String gatewayId;

	private CallbackDispatcher store;

	public SetLinkageInfoTask(XmppManager context, String gatewayId,
			String deviceId, SensorLinkage linkage) {
		super();
		// Including linkage.getName() gives each linkage of a device its own tag, while repeated
		// edits to the same linkage share one.
		this.tag = TextHelper.sha1Key(SetLinkageInfoTask.class, gatewayId,
				deviceId, linkage.getName());
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.context = context;
		this.gatewayId = gatewayId;
		this.store = CallbackDispatcher.getInstance();
		this.service = context.getService();
		this.deviceId = deviceId;
		this.linkage = linkage;
	}

	private void sendQuery() throws am {

		ak connection = this.context.getConnection();

		QueryIq q = new QueryIq();
		LinkageTMessage t = new LinkageTMessage();
		LinkageItem l = new LinkageItem(t);
		// The alias becomes the link name, the name becomes the link id, and sceneId becomes the
		// sensor id.
		l.setLinkName(this.linkage.getAlias());
		l.setLinkId(this.linkage.getName());
		l.setSensorId(this.linkage.getSceneId());
		l.setLinkOptions(this.linkage.getOptions());
		l.setLinkActions(this.linkage.getLinkActions());
		t.addLinks(l);
		q.addChild(t);

		q.a(g.b);
		q.m(this.gatewayId + "/GW");
		q.n(connection.p());

		// Collect the reply carrying the same packet id as the query
		a_2 transIq = new a_2(new e(
				q.v()), new f(
				d.class));
		// The collector is registered before the query is sent, so a reply that arrives
		// immediately can still be matched.
		m response = connection.a(transIq);

		connection.a(q);

		d pkg = (d) response
				.a(aj.b());

		response.a();

		if (pkg == null) {
			// With no reply, the message is derived from the stored device's status, so deviceId
			// must exist in DeviceDataManager.
			int controllerId = DeviceDataManager.getInstance(this.service).getDeviceByKey(this.deviceId).status;
			throw new am(
					this.context.getErrorMessage(controllerId));
		}

		this.context.keepAlive();

		// A g.d reply becomes an am whose text is pkg.y(), which run reports through
		// streamErrorMessage.
		if (pkg.t() == g.d) {
			throw new am(pkg.y());
		}

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel passes a null message to the same callback used for failures.
		this.store.notifySubDeviceChanged(this.gatewayId, this.deviceId,
				this.linkage, null);
	}

	@Override
	public void run() {
		String errorMessage;
		try {
			Logger.debug(LOG_TAG, "SetLinkageInfoTask.run");
			sendQuery();
			// On success this passes the same linkage object that was sent, and nothing is read
			// from the reply.
			this.store.notifyDeviceRemovedDetail(this.gatewayId, this.deviceId,
					this.linkage);
		} catch (am e) {
			e.printStackTrace();

			errorMessage = this.service.streamErrorMessage(e);
			this.store.notifySubDeviceChanged(this.gatewayId, this.deviceId,
					this.linkage, errorMessage);
		} catch (IllegalStateException e2) {
			e2.printStackTrace();

			this.store.notifySubDeviceChanged(this.gatewayId, this.deviceId,
					this.linkage, this.service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();

			// Other exceptions get the generic unknown_error string.
			this.store.notifySubDeviceChanged(this.gatewayId, this.deviceId,
					this.linkage, this.service.getString(R.string.unknown_error));
		} finally {
			// Runs even when sendQuery threw before reaching keepAlive.
			this.context.stopKeepAlive();
		}
	}
}
