/*
 * Deletes one scheduled task on a gateway and reports the result through the callback dispatcher,
 * keyed by a hub id. sendDeleteRequest builds a SET query with a task message whose op is del and
 * one item carrying swTaskID, waits for the IQ reply with the same packet id, and throws
 * XMPPException when no reply comes or the reply is an error. run maps success to
 * notifyHistoryRemoved and each failure kind to notifyStatusUpdate with a message, while cancel
 * sends notifyStatusUpdate with a null message.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.constants.TaskKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xmlmodel.TaskItem;
import com.sn.vhome.xmlmodel.TaskTMessage;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class DelScheduleTask extends BaseTask {
	
	private XmppManager gatewayClient;
    private CallbackDispatcher dataStore;
    private NexucService nexucService;
	
    private String gatewayId;
    private String hubId;
	private String taskId;
	
	public DelScheduleTask(XmppManager gatewayClient, String gatewayId , String taskId) {
		tag = TextHelper.sha1Key(DelScheduleTask.class, gatewayId, taskId);
		setPriority(TaskGroup.mutual);
		this.gatewayClient = gatewayClient;
		
		this.gatewayId = gatewayId;
		this.taskId = taskId;

		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();
		
		// hubId is looked up once from gatewayId, and every callback uses it; only the request
		// itself is built with gatewayId.
		hubId = nexucService.getHubId(gatewayId);

	}
	
	private void sendDeleteRequest() throws XMPPException {

		ak connection = gatewayClient.getConnection();

		QueryOpIq iq = new QueryOpIq();

		TaskTMessage taskTMessage = new TaskTMessage();

		taskTMessage.setOp(OperationType.del);

		TaskItem taskItem = new TaskItem(taskTMessage);
		// The task id travels as the swTaskID attribute of the single item rather than through a
		// dedicated setter.
		taskItem.setAttribute(TaskKey.swTaskID.getValue(), taskId);
		taskTMessage.addTask(taskItem);

		iq.addChild(taskTMessage);
		iq.setType(IQ.Type.SET);
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());

		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(IQ.class));
		PacketCollector pc = connection.a(packetFilter);

		connection.a(iq);

		IQ packet = (IQ) pc.nextResult(SmackConfiguration.b());
		pc.a();

		// Unlike the linkage and sensor delete tasks, a timeout here yields fixed text instead of
		// a message derived from device status.
		if (packet == null) {
			// there is a timeout in waiting for the server response.
			throw new XMPPException("No response from the ns.");
		}

		// keepAlive runs only once a reply exists; stopKeepAlive in run's finally ends it on every
		// path.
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
		dataStore.notifyStatusUpdate(hubId, taskId, null);
	}

	@Override
	public void run() {
		
		try {

    		sendDeleteRequest();

			// Called only after a non-error reply, so the removal notice follows the gateway's
			// acknowledgement.
			dataStore.notifyHistoryRemoved(hubId,taskId);
		} catch (XMPPException e) {
			e.printStackTrace();
			String msg = nexucService.streamErrorMessage(e);
			
			dataStore.notifyStatusUpdate(hubId,taskId, msg);
			
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			
			dataStore.notifyStatusUpdate(hubId,taskId, nexucService.getString(R.string.illegal_state));
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// This branch forwards e.getMessage() directly, which can be null, whereas the
			// IllegalStateException branch uses a string resource.
			dataStore.notifyStatusUpdate(hubId,taskId, e.getMessage());

		} finally {
			gatewayClient.stopKeepAlive();
		}
		
	}

}
