/*
 * Queries a gateway for the sensors behind one device, or for a single sensor when a sensor id is
 * given, and reports the outcome through the shared CallbackDispatcher. run calls sendQuery, which
 * builds a QueryIq addressed to gatewayId + "/GW", waits for the matching reply and turns each
 * SensorItem in it into a SensorDevice appended to the sensors field. run then picks the
 * notification by mode: notifyDeviceState or notifyStateList on success, notifyStateQuad or
 * notifyStateAlt on failure or cancel. Keep-alive starts only once a reply arrives, and run's
 * finally block stops it on every path.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.SensorKey;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.SensorItem;
import com.sn.vhome.xmlmodel.SensorTMessage;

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

public class GetSensorListTask extends BaseTask {

	/**
	 * Built from the class's canonical name and used only by the debug line in run.
	 */
	private static final String LOG_TAG = GetSensorListTask.class
			.getCanonicalName();

	private XmppManager context;

	private NexucService service;

	private String gatewayId;

	private String deviceId;

	/**
	 * Optional filter. Both null and "" select list mode, because every branch in this class
	 * checks for both.
	 */
	private String sensorId = null;

	private CallbackDispatcher store;

	/**
	 * sendQuery appends to this list and run reads it. Nothing in this class clears it.
	 */
	private List<SensorDevice> sensors = new ArrayList<SensorDevice>();

	public GetSensorListTask(XmppManager context, String gatewayId,
			String deviceId) {
		super();
		// The tag covers only the gateway and the device, so two list requests for the same pair
		// hash to the same tag.
		this.tag = TextHelper.sha1Key(GetSensorListTask.class, gatewayId,
				deviceId);
		this.setPriority(TaskGroup.common);
		this.context = context;
		this.gatewayId = gatewayId;
		this.store = CallbackDispatcher.getInstance();
		this.service = context.getService();
		this.deviceId = deviceId;
	}

	
	
	public GetSensorListTask(XmppManager context, String gatewayId,
			String deviceId, String sensorId) {
		super();
		// Adding sensorId to the hash gives a single-sensor request its own tag, separate from the
		// list request built by the other constructor for the same gateway and device.
		this.tag = TextHelper.sha1Key(GetSensorListTask.class, gatewayId,
				deviceId, sensorId);
		this.setPriority(TaskGroup.common);
		this.context = context;
		this.gatewayId = gatewayId;
		this.store = CallbackDispatcher.getInstance();
		this.service = context.getService();
		this.deviceId = deviceId;
		this.sensorId = sensorId;

	}



	private void sendQuery() throws am {

		ak connection = this.context.getConnection();

		QueryIq q = new QueryIq();
		SensorTMessage t = new SensorTMessage();
		SensorItem sensor =new SensorItem(t);
		
		// The sensor query sets g.a here, while every setter task in this package sets g.b.
		q.a(g.a);
		q.m(this.gatewayId + "/GW");
		q.n(connection.p());
		
		// Only ask for a single sensor when an id was given
		if(sensorId != null && !"".equals(sensorId)){
			sensor.setAttribute(SensorKey.swSensorID.getValue(), sensorId);
		}
		// The item is added even when no id was given, so the query carries one SensorItem with or
		// without the id attribute.
		t.addSensors(sensor);
		
		q.addChild(t);

		// Collect the reply carrying the same packet id as the query
		a_2 transIq = new a_2(new e(
				q.v()), new f(
				d.class));
		// The collector is registered before the query is sent on the next line, so a reply that
		// arrives right after sending can still be matched.
		m response = connection.a(transIq);

		connection.a(q);

		d pkg = (d) response
				.a(aj.b());
		// Called before the null check, so it runs whether or not a reply came back.
		response.a();

		if (pkg == null) {
			// With no reply, the error text comes from the stored device's status through
			// getErrorMessage. deviceId must exist in DeviceDataManager, because the device it
			// returns is dereferenced directly.
			int controllerId = DeviceDataManager.getInstance(this.service).getDeviceByKey(this.deviceId).status;
			throw new am(
					this.context.getErrorMessage(controllerId));
		}

		// Reached only after a reply, so keep-alive never starts on the no-reply path. run's
		// finally block still calls stopKeepAlive.
		this.context.keepAlive();

		// A reply whose t() equals g.d becomes an am carrying pkg.y(), and run reports it through
		// streamErrorMessage.
		if (pkg.t() == g.d) {
			throw new am(pkg.y());
		}

		// A reply that is not a QueryIq, or has no SensorTMessage child, leaves sensors empty
		// without any error. In single-sensor mode run then reports request_failure.
		if (pkg instanceof QueryIq) {
			QueryIq qRet=(QueryIq)pkg;
			for(XmlElement e:qRet.getChildren()){
				if(e instanceof SensorTMessage){
					for (SensorItem sensorRet : ((SensorTMessage) e).getSensors()) {
						// Each reply item becomes one SensorDevice. deviceId comes from this task,
						// and the other fields come from the item's attributes; for example,
						// swSensorID goes into deviceName and swSensorName into productId.
						SensorDevice sendSensor = new SensorDevice();
						sendSensor.setStatusByName(sensorRet.getAttribute(SensorKey.swSensorDefence.getValue()));
						sendSensor.setSensorTypeByName(sensorRet.getAttribute(SensorKey.swSensorDeviceType.getValue()));
						sendSensor.setDeviceId(deviceId);
						sendSensor.setProductId(sensorRet.getAttribute(SensorKey.swSensorName.getValue()));
						sendSensor.setWiringByName(sensorRet.getAttribute(SensorKey.SwSensorWire.getValue()));
						sendSensor.setDeviceName(sensorRet.getAttribute(SensorKey.swSensorID.getValue()));
						sendSensor.setValue(sensorRet.getAttribute(SensorKey.swSensorValue.getValue()));
						sensors.add(sendSensor);
					}
				}
			}
		}

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel sends a null message through the same per-mode callback that run uses for
		// failures.
		if(sensorId != null && !"".equals(sensorId)){
			this.store.notifyStateQuad(this.gatewayId, this.deviceId,sensorId, null);
		}else{
			this.store.notifyStateAlt(this.gatewayId, this.deviceId, null);
		}
	}

	@Override
	public void run() {
		String errorMessage;
		try {
			Logger.debug(LOG_TAG, "GetSensorListTask.run");
			sendQuery();
			if(sensorId != null && !"".equals(sensorId)){
				// Success here requires exactly one parsed sensor. Zero sensors, or several (for
				// example a reply listing three), fall through to notifyStateQuad with
				// request_failure.
				if(this.sensors.size() == 1)
					
				this.store.notifyDeviceState(this.gatewayId, this.deviceId, this.sensorId, this.sensors.get(0));
				else
					this.store.notifyStateQuad(this.gatewayId, this.deviceId, this.sensorId, context.getContext().getString(R.string.request_failure));
			}else{
				this.store.notifyStateList(this.gatewayId, this.deviceId,sensors);
			}
		} catch (am e) {
			e.printStackTrace();

			// Every am thrown by sendQuery, whether from no reply or a g.d reply, gets its text
			// from streamErrorMessage.
			errorMessage = this.service.streamErrorMessage(e);
			if(sensorId != null && !"".equals(sensorId)){
				this.store.notifyStateQuad(this.gatewayId, this.deviceId , this.sensorId, errorMessage);
			}else{
				this.store.notifyStateAlt(this.gatewayId, this.deviceId,errorMessage);
			}
		} catch (IllegalStateException e2) {
			e2.printStackTrace();

			if(sensorId != null && !"".equals(sensorId)){
				this.store.notifyStateQuad(this.gatewayId, this.deviceId, this.sensorId, this.service.getString(R.string.illegal_state));
			}else{
				this.store.notifyStateAlt(this.gatewayId, this.deviceId, this.service.getString(R.string.illegal_state));
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any other exception is reported with the generic unknown_error string, not its own
			// message.
			if(sensorId != null && !"".equals(sensorId)){
				this.store.notifyStateQuad(this.gatewayId, this.deviceId, this.sensorId, this.service.getString(R.string.unknown_error));
			}else{
				this.store.notifyStateAlt(this.gatewayId, this.deviceId, this.service.getString(R.string.unknown_error));
			}
		} finally {
			// Runs on every path, including when sendQuery failed before it reached keepAlive.
			this.context.stopKeepAlive();
		}
	}

}
