/*
 * Sets the defence on/off state of one sensor behind a gateway device and reports the result. run
 * calls sendSensorDefence, which puts the sensor id and the OnOffState value into one SensorItem,
 * sends it to the gateway and waits for one reply. Success calls notifyAuth with the requested
 * state; any failure or a cancel calls notifyInfoFour with a message or null. The tag leaves out
 * the state, so an older and a newer request for the same sensor share a tag, and the task is
 * marked replaceable.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.SensorItem;
import com.sn.vhome.xmlmodel.SensorTMessage;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorKey;
import com.sn.vhome.database.DeviceDataManager;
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

public class SetSensorDefenceTask extends BaseTask {

	private static final String TAG = SetSensorDefenceTask.class.getCanonicalName();
	
	private XmppManager host;

	private String gatewayId;

	private OnOffState sensorDefence;

	private CallbackDispatcher manager;
	
	private NexucService service;
	
	private String sensorId;
	
	private String deviceId;
	
	public SetSensorDefenceTask(XmppManager host,String gatewayId,String deviceId,String sensorId,OnOffState sensorDefence) {
		this.tag = TextHelper.sha1Key(SetSensorDefenceTask.class,gatewayId,deviceId, sensorId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.host = host;
		this.gatewayId = gatewayId;
		this.sensorDefence = sensorDefence;
		this.sensorId = sensorId;
		manager = CallbackDispatcher.getInstance();
		service  = host.getService();
		this.deviceId = deviceId;
	}
	
	private void sendSensorDefence() throws am {
		ak connection = this.host.getConnection();

		QueryIq defenceIq = new QueryIq();

		SensorTMessage sensorTMessage = new SensorTMessage();
		SensorItem sensorItem = new SensorItem(sensorTMessage);
		// A null sensor id or state is left out of the item rather than sent; if both are null,
		// the item carries no attributes.
		if (sensorId != null) {
			sensorItem.setAttribute(SensorKey.swSensorID.getValue(), sensorId);
		}
		if (sensorDefence != null) {
			sensorItem.setAttribute(SensorKey.swSensorDefence.getValue(), sensorDefence.getValue());
		}
		sensorTMessage.addSensors(sensorItem);

		defenceIq.addChild(sensorTMessage);
		defenceIq.a(g.b);
		defenceIq.m(gatewayId + "/GW");
		defenceIq.n(connection.p());

		m collector = connection.a(new a_2(new e(defenceIq.v()),
				new f(d.class)));

		connection.a(defenceIq);
		// Wait up to a certain number of seconds for a reply.
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			// With no reply, the message comes from the stored status of the device keyed by
			// deviceId; a null lookup result ends up as unknown_error through run's generic catch.
			int ret = DeviceDataManager.getInstance(service).getDeviceByKey(deviceId).status;
			throw new am(host.getErrorMessage(ret));
		}

		// Reached only when a reply arrived, including error replies.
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
		// Cancel and failure share notifyInfoFour; cancel passes a null message.
		this.manager.notifyInfoFour(gatewayId, deviceId, sensorId, null);
	}
	
	@Override
	public void run() {
	    try {
	    	Logger.debug(TAG, "SetSensorDefenceTask.run");
		    this.sendSensorDefence();
		    // Success reports the requested state, not anything read from the reply.
		    this.manager.notifyAuth(gatewayId, deviceId, sensorId, sensorDefence);
	    } catch (am e) {
			e.printStackTrace();
			String message = service.streamErrorMessage(e);
			this.manager.notifyInfoFour(gatewayId, deviceId, sensorId, message);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			this.manager.notifyInfoFour(gatewayId, deviceId, sensorId, service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			this.manager.notifyInfoFour(gatewayId, deviceId, sensorId, service.getString(R.string.unknown_error));
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
