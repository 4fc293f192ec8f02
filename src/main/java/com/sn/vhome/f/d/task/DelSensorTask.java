/*
 * Sends a delete request for one sensor on a node to a gateway and reports the result through the
 * callback dispatcher. sendDeleteRequest builds a SET query with a sensor message whose op is del
 * and one sensor item, waits for the IQ reply matching the request's packet id, and throws
 * XMPPException on a timeout or an error reply. On a timeout, the text comes from the node's
 * stored status. run reports success with notifyControlUpdate, and each failure kind with
 * notifyStateCleared plus a message; cancel uses notifyStateCleared with null.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.SensorKey;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xmlmodel.SensorItem;
import com.sn.vhome.xmlmodel.SensorTMessage;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class DelSensorTask extends BaseTask {

	private static final String TAG = DelSensorTask.class.getCanonicalName();
	
	private XmppManager gatewayClient;
    private CallbackDispatcher dataStore;
    private NexucService nexucService;
    
    private String gatewayId;
    
    private String nodeId;
    private String sensorId;
    
	public DelSensorTask(XmppManager gatewayClient,
			String gatewayId, String nodeId , String sensorId) {
		// The tag is built from the class and all three ids; getTag returns it as is.
		tag = TextHelper.sha1Key(DelSensorTask.class, gatewayId, nodeId , sensorId);
		setPriority(TaskGroup.mutual);
		this.gatewayClient = gatewayClient;
		
		this.gatewayId = gatewayId;
		this.sensorId = sensorId;
		
		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();

		this.nodeId = nodeId;
	}
	
	private void sendDeleteRequest() throws XMPPException {

		ak connection = gatewayClient.getConnection();

		QueryOpIq iq = new QueryOpIq();

		SensorTMessage sensorsTMessage = new SensorTMessage();
		
		SensorItem sensorItem = new SensorItem(sensorsTMessage);

		sensorsTMessage.setOp(OperationType.del);

		// With a null sensorId the item is still added to the message, but it carries no
		// swSensorID attribute.
		if ( sensorId != null ) {
			sensorItem.setAttribute(SensorKey.swSensorID.getValue(), sensorId);
		}

		sensorsTMessage.addSensors(sensorItem);

		iq.addChild(sensorsTMessage);
		iq.setType(IQ.Type.SET);
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());

		// The filter accepts only IQ packets with this request's id, and the collector exists
		// before sending, so the matching reply cannot slip past.
		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(IQ.class));
		PacketCollector pc = connection.a(packetFilter);

		connection.a(iq);

		IQ packet = (IQ) pc.nextResult(SmackConfiguration.b());
		pc.a();

		if (packet == null) {
			// there is a timeout in waiting for the server response.
			
			DeviceDataManager dataManager = DeviceDataManager.getInstance(nexucService);
			
			// The timeout message is chosen from the status code stored for nodeId, so it reflects
			// the device record rather than fixed text.
			int code = dataManager.getDeviceByKey(nodeId).status;
			
			throw new XMPPException(gatewayClient.getErrorMessage(code));
		}

		// Reached only when some reply arrived; the finally block in run always calls
		// stopKeepAlive.
		gatewayClient.keepAlive();

		// Check if there are any error messages returned by the server.
		if (packet.t() == IQ.Type.ERROR) {
			throw new XMPPException(packet.y());
		}

	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancel reuses the failure callback with a null message.
		dataStore.notifyStateCleared(gatewayId, nodeId, sensorId, null);
	}

	@Override
	public void run() {
		
		try {
			Logger.debug(TAG, "DelSensorTask.run");
			
			sendDeleteRequest();

			// Success is reported only after a reply that is not of type ERROR.
			dataStore.notifyControlUpdate(gatewayId, nodeId, sensorId);
		} catch (XMPPException e) {
			e.printStackTrace();
			String msg = nexucService.streamErrorMessage(e);
			
			dataStore.notifyStateCleared(gatewayId, nodeId, sensorId, msg);
			
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			
			// IllegalStateException is caught ahead of Exception so it gets its own string
			// resource; everything else falls to unknown_error.
			dataStore.notifyStateCleared(gatewayId, nodeId, sensorId, nexucService.getString(R.string.illegal_state));
			
		} catch (Exception e) {
			e.printStackTrace();
			
			dataStore.notifyStateCleared(gatewayId, nodeId, sensorId, nexucService.getString(R.string.unknown_error));

		} finally {
			gatewayClient.stopKeepAlive();
		}
		
	}

}
