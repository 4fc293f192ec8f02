/*
 * Changes a sensor's name and/or device type on a gateway device and reports the result through
 * CallbackDispatcher. run calls sendSensorInfo, which copies each non-null value among the sensor
 * id, name and SensorType into one SensorItem, sends it to the gateway and waits for one reply.
 * Success calls notifyQuadWithMode with the values that were sent; failures and a cancel call
 * notifyStateFour with a message or null. stopKeepAlive runs last in every case.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xmlmodel.SensorItem;
import com.sn.vhome.xmlmodel.SensorTMessage;
import com.sn.vhome.constants.SensorKey;
import com.sn.vhome.constants.SensorType;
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

public class SetSensorInfoTask extends BaseTask {
	
	private static final String TAG = SetSensorInfoTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private String sensorName;

	private SensorType sensor;

	private CallbackDispatcher manager;
	
	private NexucService service;
	
	private String sensorId;
	
	private String deviceId;
	
	public SetSensorInfoTask(XmppManager host,String gatewayId,String deviceId,String sensorId,String sensorName,SensorType sensor) {
		// Name and type are not part of the tag, so two edits of the same sensor share it; the
		// task is also marked replaceable.
		this.tag = TextHelper.sha1Key(SetSensorInfoTask.class,gatewayId,deviceId, sensorId);
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
		this.host = host;
		this.gatewayId = gatewayId;
		this.sensorName = sensorName;
		this.sensor = sensor;
		this.sensorId = sensorId;
		manager = CallbackDispatcher.getInstance();
		service  = host.getService();
		this.deviceId = deviceId;
	}
	
	private void sendSensorInfo() throws am {
		ak connection = this.host.getConnection();

		QueryIq infoIq = new QueryIq();

		SensorTMessage sensorTMessage = new SensorTMessage();
		SensorItem sensorItem = new SensorItem(sensorTMessage);
		if (sensorId != null) {
			sensorItem.setAttribute(SensorKey.swSensorID.getValue(), sensorId);
		}

		// A null name or type is left out of the item, so a call may send only one of them.
		if (sensorName != null) {
			sensorItem.setAttribute(SensorKey.swSensorName.getValue(), sensorName);
		}

		if (sensor != null) {
			sensorItem.setAttribute(SensorKey.swSensorDeviceType.getValue(), sensor.getValue());
		}
		sensorTMessage.addSensors(sensorItem);
		
		infoIq.addChild(sensorTMessage);
		infoIq.a(g.b);
		infoIq.m(gatewayId + "/GW");
		infoIq.n(connection.p());
		
		m collector = connection.a(new a_2(new e(infoIq.v()),
				new f(d.class)));

		connection.a(infoIq);
		// Wait up to a certain number of seconds for a reply.
		d response = (d) collector.a(aj.b());
		collector.a();
		if (response == null) {
			// With no reply, the text is built from the stored status of the device keyed by
			// deviceId; a null lookup result is reported as unknown_error by run's generic catch.
			int ret = DeviceDataManager.getInstance(service).getDeviceByKey(deviceId).status;
			throw new am(host.getErrorMessage(ret));
		}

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
		// The cast gives the null argument the type String for overload resolution.
		this.manager.notifyStateFour(gatewayId,deviceId,sensorId,(String)null);
	}
	
	@Override
	public void run() {
	    try {
	    	Logger.debug(TAG, "SetSensorInfoTask.run");
		    this.sendSensorInfo();
		    // The values that were sent are reported, nulls included; nothing is read from the
		    // reply.
		    this.manager.notifyQuadWithMode(gatewayId,deviceId,this.sensorId,this.sensorName,this.sensor);
	    } catch (am e) {
			e.printStackTrace();
			String message = service.streamErrorMessage(e);
			this.manager.notifyStateFour(gatewayId,deviceId,this.sensorId,message);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			this.manager.notifyStateFour(gatewayId,deviceId,this.sensorId,service.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			this.manager.notifyStateFour(gatewayId,deviceId,this.sensorId,service.getString(R.string.unknown_error));
		} finally {
			this.host.stopKeepAlive();
		}
	}
}
