/*
 * Asks a gateway to delete one remote-control privilege entry identified by its private ID, and
 * reports the result through ListenerRegistry. run calls sendDeleteRequest, which wraps a
 * delete-flagged PrivilegeStanza holding a single rule in a SET QueryOpIq and waits for the IQ
 * reply matching the request's packet ID. Success fires notifyHistoryText and then
 * notifyProfileEvent. Every failure, and cancel, fires notifyProfileStatus, with an error text on
 * failure and null on cancel. The keep-alive is stopped in a finally block.
 */
package com.sn.vhome.remote.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.PrivilegeRule;
import com.sn.vhome.xml.PrivilegeStanza;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class DelRemoteControlTask extends BaseTask {	
	private static final String LOG_TAG = DelRemoteControlTask.class.getCanonicalName();

	private XmppManager connector;
	private String gatewayJid;
	private String deviceId;
	private String panelId;
	/**
	 * This is the only identifier written into the request. gatewayJid addresses it, while
	 * deviceId and panelId appear only in the tag and the callbacks.
	 */
	private String privateId;

	public DelRemoteControlTask(XmppManager connector,
			String gatewayJid, String deviceId, String panelId, String privateId) {
		// The tag covers every identifier the task holds, so only a task with the same gateway,
		// device, panel and private ID gets the same tag.
		this.tag = TextHelper.sha1Key(DelRemoteControlTask.class, gatewayJid, deviceId, panelId, privateId);
		this.setPriority(TaskGroup.common);
        this.connector = connector;
        this.gatewayJid = gatewayJid;
        this.deviceId = deviceId;
		this.panelId = panelId;
		this.privateId = privateId;
	}
	
    private void sendDeleteRequest() throws XMPPException {
    	ak con = this.connector.getConnection();
    	
    	QueryOpIq stanzaquery = null;
   		
   		// A delete uses the operation-aware QueryOpIq with type SET.
   		stanzaquery = new QueryOpIq();
   		stanzaquery.setType(IQ.Type.SET);
   		stanzaquery.setFrom(con.p());
   		stanzaquery.setTo(gatewayJid + "/GW");

   		PrivilegeStanza privilegeQuery = new PrivilegeStanza();
		privilegeQuery.setOperation(OperationType.del);
		
		PrivilegeRule rule = new PrivilegeRule();
		// The rule carries only the private ID attribute, which selects the entry to remove.
		rule.putAttribute(PropertyKey.aPrivID.getLabel(), this.privateId);    						
		
		privilegeQuery.addRule(rule);

        stanzaquery.addChild(privilegeQuery);
        
    	// The filter matches IQ packets with this request's packet ID, so only the reply to this
    	// delete is taken.
    	PacketCollector newCollector = con.a(new AndFilter(new PacketIDFilter(stanzaquery.getPacketID()), new PacketTypeFilter(IQ.class)));
        con.a(stanzaquery);        

    	// Wait up to a certain number of seconds for a reply.
        IQ xmppc = (IQ)newCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());                

        // Cleanup packet collector.
        newCollector.cancel();
        
        // A null result means no matching reply arrived within the Smack reply timeout.
        if (xmppc == null)
            throw new XMPPException("No response from the roster.");
        
		// This is called for any arriving reply, before the ERROR check.
		connector.keepAlive();

		if (xmppc.getType() == IQ.Type.ERROR) {
			throw new XMPPException(xmppc.getError());
		}
    }
	
	@Override
	public String getTag() {
		return this.tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();

        // Cancel fires the same callback as a failed run, with a null message.
        ListenerRegistry.getInstance().notifyProfileStatus(
				this.gatewayJid, this.deviceId, this.panelId, this.privateId, (String) null);
	}

	@Override
	public void run() {
		LogUtils.debug(LOG_TAG, "DelRemoteControlTask.run");

		NexucService service = this.connector.getService();

		try {
			sendDeleteRequest();

            // Both success callbacks receive the same four identifiers, history first and then
            // profile.
            ListenerRegistry.getInstance().notifyHistoryText(
    				this.gatewayJid, this.deviceId, this.panelId, this.privateId);
            ListenerRegistry.getInstance().notifyProfileEvent(
    				this.gatewayJid, this.deviceId, this.panelId, this.privateId);
            
		} catch (XMPPException e) {
			
			e.printStackTrace();
			XMPPError error = e.getXMPPError();
            // There is no default value; each branch below assigns one.
            String errorMessage;
			if (error != null) {
				String errorCondition = error.getCondition();
				// An unreachable gateway yields the connector's offline text for that gateway, and
				// any other condition yields the stream error text.
				if (errorCondition.equals("recipient-unavailable")) {
					errorMessage = this.connector.getOfflineMessage(this.gatewayJid);
				} else {
					errorMessage = service.streamErrorMessage(e);
				}
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

            ListenerRegistry.getInstance().notifyProfileStatus(
    				this.gatewayJid, this.deviceId, this.panelId, this.privateId, errorMessage);

		} catch (IllegalStateException e) {

			e.printStackTrace();

            // IllegalStateException is caught ahead of the generic catch so that it gets its own
            // message.
            ListenerRegistry.getInstance().notifyProfileStatus(
    				this.gatewayJid, this.deviceId, this.panelId, this.privateId, service.getString(R.string.illegal_state));

		} catch (Exception e) {

			e.printStackTrace();

            ListenerRegistry.getInstance().notifyProfileStatus(
    				this.gatewayJid, this.deviceId, this.panelId, this.privateId, service.getString(R.string.unknown_error));
		} finally {
	        // stopKeepAlive runs on every path, including failures before keepAlive was called.
	        this.connector.stopKeepAlive();
		}
	}
}
