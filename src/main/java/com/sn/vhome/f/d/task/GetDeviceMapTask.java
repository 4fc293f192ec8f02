/*
 * Fetches a device-information attribute map from a hub and hands it to the callback dispatcher.
 * fetchDeviceMap sends a GET query holding an empty devinf message, waits for the IQ reply with
 * the same packet id, and stores the attributes of the reply's DevinfMessage in resultMap. run
 * then passes that map to notifySettingsMap, keyed by hubMac. Timeouts and error replies throw
 * XMPPException. Each failure kind, and cancel, go to notifyHistoryFlag with a message or with
 * null.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.DevinfMessage;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

public class GetDeviceMapTask extends BaseTask {
	
	private XmppManager gatewayClient;
    private CallbackDispatcher dataStore;
    private NexucService nexucService;

    private String hubMac;
    private String hubId;
	
	/**
	 * Stays null when the reply is not a QueryIq or holds no DevinfMessage, and notifySettingsMap
	 * then receives null.
	 */
	private Map<String, String> resultMap = null;
	
	public GetDeviceMapTask(XmppManager gatewayClient, String hubId) {
		tag = TextHelper.sha1Key(GetDeviceMapTask.class, hubId);
		setPriority(TaskGroup.common);
		this.gatewayClient = gatewayClient;

        this.hubId = hubId;

		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();
		
		// hubMac is derived from hubId here and keys every callback, while the request itself is
		// built with hubId.
		hubMac = nexucService.getHubId(hubId);
	}

	private void fetchDeviceMap() throws XMPPException {

		ak connection = gatewayClient.getConnection();
		
		QueryIq iq = new QueryIq();
		// No columns are added to this devinf message, unlike the one in GetScheduleTask, which
		// asks for swNow.
		DevinfMessage devinf = new DevinfMessage();

		iq.setType(IQ.Type.GET);
		iq.m(hubId + "/GW");
		iq.n(connection.p());
		
		iq.addChild(devinf);
		
		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(
				IQ.class));
		// The collector is registered before sending and is released once the reply wait ends.
		PacketCollector pc = connection.a(
				packetFilter);

		connection.a(iq);

		IQ packet = (IQ) pc.nextResult(SmackConfiguration.b());
		pc.cancel();

		// nextResult returns null when no matching packet arrived in the wait.
		if (packet == null) {
			// there is a timeout in waiting for the server response.
			throw new XMPPException("No response from the ns.");
		}

		// keepAlive is reached only after a reply; stopKeepAlive in run's finally covers every
		// path, including the exceptions thrown below.
		gatewayClient.keepAlive();

		// Check if there are any error messages returned by the server.
		if (packet.t() == IQ.Type.ERROR) {
			throw new XMPPException(packet.y());
		}

		if (packet instanceof QueryIq) {
			
			QueryIq resultSet = (QueryIq) packet;
			
			List<XmlElement> qItems = resultSet.getChildren();
			
			// If several DevinfMessage children come back, each replaces the map, so the last one
			// wins.
			for (XmlElement obj : qItems) {
				if ( obj instanceof DevinfMessage ) {
					DevinfMessage info = (DevinfMessage) obj;
					resultMap = info.getAttributes();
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
		dataStore.notifyHistoryFlag(hubMac, null);
	}

	@Override
	public void run() {
		
		try {

			fetchDeviceMap();
			
			// Success is reported only when fetchDeviceMap returned without throwing, though the
			// map may still be null.
			dataStore.notifySettingsMap(hubMac, resultMap);
		} catch (XMPPException e) {
			e.printStackTrace();
			
			e.a();
			
			String msg = nexucService.streamErrorMessage(e);
			dataStore.notifyHistoryFlag(hubMac, msg);
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			dataStore.notifyHistoryFlag(hubMac, nexucService.getString(R.string.illegal_state));
		} catch (Exception e) {
			e.printStackTrace();
			// The generic branch forwards e.getMessage(), which may be null, instead of a string
			// resource.
			dataStore.notifyHistoryFlag(hubMac, e.getMessage());
		} finally {
			gatewayClient.stopKeepAlive();
		}
		
	}

}
