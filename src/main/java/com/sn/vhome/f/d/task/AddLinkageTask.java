/*
 * Sends one linkage, built from a SensorLinkage, to a gateway as an add operation and reports the
 * outcome through CallbackDispatcher. run calls sendLinkage, which builds the request, waits for
 * one reply and throws am when no reply comes or when the reply's t() is g.d. run turns each kind
 * of failure into a notifyAttributeFour call with a message, and on success calls
 * notifyDeviceChanged. keepAlive runs only after some reply has arrived, while stopKeepAlive runs
 * in run's finally in every case.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xmlmodel.LinkageItem;
import com.sn.vhome.xmlmodel.LinkageTMessage;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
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

public class AddLinkageTask extends BaseTask {
	private static final String TAG = AddLinkageTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private SensorLinkage linkage;

	private CallbackDispatcher taskManager;
	
	private NexucService service;
	
	private String linkageId;
	
	public AddLinkageTask(XmppManager host,String gatewayId,String linkageId,SensorLinkage linkage) {
		// The tag is a SHA-1 key over the class, gateway id, linkage id and linkage name, so two
		// tasks for the same name, gateway and id share a tag. linkage must be non-null, since its
		// name is read here.
		this.tag = TextHelper.sha1Key(AddLinkageTask.class,gatewayId, linkageId, linkage.getName());
		this.setPriority(TaskGroup.mutual);
		this.host = host;
		this.gatewayId = gatewayId;
		this.linkage = linkage;
		taskManager = CallbackDispatcher.getInstance();
		service  = host.getService();
		this.linkageId = linkageId;
	}
	
	private void sendLinkage() throws am {
		ak connection = this.host.getConnection();

		QueryOpIq linkageIq = new QueryOpIq();

		LinkageTMessage linkageTMessage = new LinkageTMessage();
		linkageTMessage.setOp(OperationType.add);
		LinkageItem linkageItem = new LinkageItem(linkageTMessage);
		// Fields are not mapped by matching names: the linkage alias goes out as the link name,
		// its name as the link id, and its scene id as the sensor id.
		linkageItem.setLinkName(linkage.getAlias());
		linkageItem.setLinkId(linkage.getName());
		linkageItem.setSensorId(linkage.getSceneId());
		linkageItem.setLinkActions(linkage.getLinkActions());
		linkageItem.setLinkOptions(linkage.getOptions());
		linkageTMessage.addLinks(linkageItem);
		
		linkageIq.addChild(linkageTMessage);
		
		linkageIq.a(g.b);
		linkageIq.n(connection.p());
		// The request goes to the gateway id plus the fixed "/GW" suffix, so gateway "abc" is
		// addressed as "abc/GW".
		linkageIq.m(gatewayId + "/GW");
		// The collector is created before connection.a sends the request, so it is already in
		// place when the reply comes; it matches on the request's v() value and on reply class d.
		m collector = connection.a(new a_2(new e(linkageIq.v()),
				new f(d.class)));

		connection.a(linkageIq);
		// Wait up to a certain number of seconds for a reply.
		d response = (d) collector.a(aj.b());
		// collector.a() runs right after the wait, whether or not a reply came, and before any
		// exception is thrown.
		collector.a();
		if (response == null) {
			// With no reply, the error text comes from the stored status of the device keyed by
			// linkageId, passed through host.getErrorMessage; if the lookup returns null, the
			// NullPointerException is reported by run's generic catch as unknown_error.
			int ret = DeviceDataManager.getInstance(service).getDeviceByKey(linkageId).status;
			throw new am(host.getErrorMessage(ret));
		}

		// Reached only when a reply arrived, error replies included.
		this.host.keepAlive();

		if (response.t() == g.d) {
			throw new am(response.y());
		}
	}

	@Override
	public String getTag() {
		return this.tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Cancelling reports through the same failure callback as run, but with a null message.
		this.taskManager.notifyAttributeFour(gatewayId, linkageId, linkage == null ? null :linkage.getSceneId(), null);
	}
	
	@Override
	public void run() {
	    try {
	    	Logger.debug(TAG, "AddLinkageTask.run");
		    this.sendLinkage();
		    this.taskManager.notifyDeviceChanged(gatewayId, this.linkageId, linkage);
	    } catch (am e) {
			e.printStackTrace();
			// am failures are turned into text by streamErrorMessage, while IllegalStateException
			// and any other exception map to fixed string resources.
			String message = service.streamErrorMessage(e);
			this.taskManager.notifyAttributeFour(gatewayId, linkageId, linkage == null ? null :linkage.getSceneId(), message);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			this.taskManager.notifyAttributeFour(gatewayId, linkageId, linkage == null ? null :linkage.getSceneId(), service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			this.taskManager.notifyAttributeFour(gatewayId, linkageId, linkage == null ? null :linkage.getSceneId(), service.getString(R.string.unknown_error));
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
