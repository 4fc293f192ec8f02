/*
 * Sends a delete request for one linkage to a gateway and reports the outcome through the shared
 * callback dispatcher. The constructor captures the ids and service handles. run calls
 * sendDeleteRequest, which builds a SET query holding a linkage message with op del and one item
 * carrying the linkage id, then waits for the IQ reply with the same packet id. A missing reply or
 * an error reply becomes an XMPPException. run turns success into notifyAlarmUpdate and each
 * failure kind into notifyAlarm with a message, while cancel reports the same ids with a null
 * message.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xmlmodel.LinkageItem;
import com.sn.vhome.xmlmodel.LinkageTMessage;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class DelLinkageTask extends BaseTask {

	private static final String TAG = DelLinkageTask.class.getCanonicalName();
	
	private XmppManager gatewayClient;
    private CallbackDispatcher dataStore;
    private NexucService nexucService;
    
    private String gatewayId;
    
    private String nodeId;
    private String linkageId;
    
	public DelLinkageTask(XmppManager gatewayClient,
			String gatewayId, String nodeId , String linkageId) {
		// The tag combines the class with all three ids, and getTag returns it unchanged.
		tag = TextHelper.sha1Key(DelLinkageTask.class, gatewayId, nodeId , linkageId);
		setPriority(TaskGroup.mutual);
		this.gatewayClient = gatewayClient;
		
		this.gatewayId = gatewayId;
        this.linkageId = linkageId;
		
		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();

		this.nodeId = nodeId;
	}
	
	private void sendDeleteRequest() throws XMPPException {

		ak connection = gatewayClient.getConnection();

		QueryOpIq iq = new QueryOpIq();

		LinkageTMessage linkageTMessage = new LinkageTMessage();
		
		LinkageItem linkageItem = new LinkageItem(linkageTMessage);

        // The operation is set on the message, not on the item, so this one message carries the
        // single del item added below.
        linkageTMessage.setOp(OperationType.del);

        linkageItem.setLinkId(linkageId);

        linkageTMessage.addLinks(linkageItem);

		iq.addChild(linkageTMessage);
		iq.setType(IQ.Type.SET);
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());

		// Replies are matched on packet id and IQ type, and the collector is obtained before the
		// request goes out, so a reply that arrives at once is still caught.
		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(IQ.class));
		PacketCollector pc = connection.a(packetFilter);

		connection.a(iq);

		IQ packet = (IQ) pc.nextResult(SmackConfiguration.b());
		pc.a();

		// nextResult returns null when nothing matched within the wait.
		if (packet == null) {
			// there is a timeout in waiting for the server response.
			
			DeviceDataManager dataManager = DeviceDataManager.getInstance(nexucService);
			
			// On timeout the error text comes from the node's stored status code through
			// getErrorMessage rather than from fixed text, so it depends on the last known state
			// of nodeId.
			int code = dataManager.getDeviceByKey(nodeId).status;
			
			throw new XMPPException(gatewayClient.getErrorMessage(code));
		}

		// keepAlive is reached only after a reply arrived, error or not; run's finally calls
		// stopKeepAlive on every path.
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
		// Cancel goes through the same notifyAlarm path as a failure, but with a null message in
		// place of error text.
		dataStore.notifyAlarm(gatewayId, nodeId, linkageId, null);
	}

	@Override
	public void run() {
		
		try {
			Logger.debug(TAG, "DelLinkageTask.run");
			
			sendDeleteRequest();

			// Reached only when sendDeleteRequest returned, which means a reply arrived and it was
			// not of type ERROR.
			dataStore.notifyAlarmUpdate(gatewayId, nodeId, linkageId);
		} catch (XMPPException e) {
			e.printStackTrace();
			String msg = nexucService.streamErrorMessage(e);
			
			dataStore.notifyAlarm(gatewayId, nodeId, linkageId, msg);
			
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			
			// IllegalStateException is caught before the generic Exception branch so that it maps
			// to its own string resource, and anything else maps to unknown_error.
			dataStore.notifyAlarm(gatewayId, nodeId, linkageId, nexucService.getString(R.string.illegal_state));
			
		} catch (Exception e) {
			e.printStackTrace();
			
			dataStore.notifyAlarm(gatewayId, nodeId, linkageId, nexucService.getString(R.string.unknown_error));

		} finally {
			gatewayClient.stopKeepAlive();
		}
		
	}

}
