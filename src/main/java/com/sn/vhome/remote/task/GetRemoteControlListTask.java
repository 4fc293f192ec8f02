/*
 * Fetches infrared remote-control entries from a gateway, either the whole list or a single entry,
 * and reports them through ListenerRegistry. With remoteId null the task works in list mode.
 * Otherwise the request is narrowed to that private ID and the task expects exactly one result.
 * sendListRequest sends a GET QueryIq with a PrivilegeStanza filter and waits for the IQ reply
 * matching the request's packet ID. It turns each rule in the reply into a RemoteDevice stored in
 * remotes, which run then reads. Success, failure and cancel fire different callbacks depending on
 * the mode, and the keep-alive is stopped in a finally block.
 */
package com.sn.vhome.remote.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.PrivilegeRule;
import com.sn.vhome.xml.PrivilegeStanza;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.model.RemoteType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class GetRemoteControlListTask extends BaseTask {	
	private static final String LOG_TAG = GetRemoteControlListTask.class.getCanonicalName();

	private XmppManager connector;
	private String gatewayJid;
	private String deviceId;
	private String panelId;
	/**
	 * A null remoteId selects list mode in the request, in run and in cancel. A non-null value
	 * selects single-entry mode.
	 */
	private String remoteId;

	/**
	 * This list is filled by sendListRequest and read by run after that call returns.
	 */
	private List<RemoteDevice> remotes = new ArrayList<RemoteDevice>();
	
	public GetRemoteControlListTask(XmppManager connector, String gatewayJid, String deviceId, String panelId, 
			String remoteId) {
		// Only gateway and device are in the tag, so a list request and a single-entry request for
		// the same gateway and device share a tag.
		this.tag = TextHelper.sha1Key(GetRemoteControlListTask.class, gatewayJid, deviceId);
		this.setPriority(TaskGroup.common);
        this.connector = connector;
        this.gatewayJid = gatewayJid;
        this.deviceId = deviceId;
		this.panelId = panelId;
		this.remoteId = remoteId;
	}
	
    private void sendListRequest() throws Exception {
    	ak con = this.connector.getConnection();
    	
    	QueryIq stanzaquery = null;
   		
   		stanzaquery = new QueryIq();
   		// A read uses a GET query, unlike the SET used for changes.
   		stanzaquery.setType(IQ.Type.GET);    		
   		stanzaquery.setFrom(con.p());
   		stanzaquery.setTo(gatewayJid + "/GW");

   		PrivilegeStanza privilegeQuery = new PrivilegeStanza();
		PrivilegeRule privilege = new PrivilegeRule();
		// The class attribute limits results to the infrared type. The private ID attribute is
		// added only in single-entry mode.
		privilege.putAttribute(PropertyKey.aClass.getLabel(), RemoteType.ir.getLabel());
		if (this.remoteId != null) {
			privilege.putAttribute(PropertyKey.aPrivID.getLabel(), this.remoteId);
		}
        privilegeQuery.addRule(privilege);

        stanzaquery.addChild(privilegeQuery);
        
    	PacketCollector newCollector = con.a(new AndFilter(new PacketIDFilter(stanzaquery.getPacketID()), new PacketTypeFilter(IQ.class)));
        con.a(stanzaquery);

    	// Wait up to a certain number of seconds for a reply.
        IQ xmppc = (IQ)newCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());                

        // Cleanup packet collector.
        newCollector.cancel();
        
        // A null result means no matching reply arrived within the Smack reply timeout.
        if (xmppc == null)
            throw new XMPPException("No response from the roster.");

		// This runs for any arriving reply, before the ERROR and type checks.
		connector.keepAlive();

		if (xmppc.getType() == IQ.Type.ERROR) {
			throw new XMPPException(xmppc.getError());
		}
        
        // A reply that is not a QueryIq raises a plain Exception, which run reports as
        // unknown_error.
        if (!(xmppc instanceof QueryIq)) {
            throw new Exception("Unknow response from the server.");
        }

		// Only PrivilegeStanza children are read, and every rule inside one adds one RemoteDevice.
		// A reply with no such child leaves remotes empty.
		for (XmlElement child : ((QueryIq)xmppc).getChildren()) {
			if (child instanceof PrivilegeStanza) {
				for (PrivilegeRule rule : ((PrivilegeStanza)child).getRules()) {
					RemoteDevice ri = new RemoteDevice();
					// The gateway and device come from this task. Abstract, private ID and sub
					// device ID come from the rule's attributes.
					ri.setMac(this.gatewayJid);
					ri.setDid(this.deviceId);
					String summary = rule.getAttribute(PropertyKey.aAbstract.getLabel());
					ri.setAbstract(summary);
					String prigId = rule.getAttribute(PropertyKey.aPrivID.getLabel());
					ri.setPid(prigId);
					String deviceId = rule.getAttribute(PropertyKey.aDeviceID.getLabel());
					ri.setSubDid(deviceId);
					String expression = rule.getAttribute(PropertyKey.aExpression.getLabel());
					// The rule's expression attribute is handed to fromJson as the rest of the
					// device's data.
					ri.fromJson(expression);
					
					this.remotes.add(ri);
				}
			}
		}		
    }
	
	@Override
	public String getTag() {
		return this.tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// Cancel fires only the group callback for the current mode. The history callbacks used by
		// run's failure paths are not fired here.
		if (this.remoteId == null) {
            ListenerRegistry.getInstance().notifyGroupEvent(
    				this.gatewayJid, this.deviceId, (String) null);
		} else {
	        ListenerRegistry.getInstance().notifyGroupStatus(
					this.gatewayJid, this.deviceId, this.panelId, this.remoteId, (String) null);
		}
	}
	
	@Override
	public void run() {
		LogUtils.debug(LOG_TAG, "GetRemoteControlListTask.run");

		NexucService service = this.connector.getService();
				
		try {
			sendListRequest();
			
			if (this.remoteId == null) {
				// In list mode the entries are sorted before either callback receives them, so
				// both see the same order.
				Collections.sort(this.remotes, new RosterItemComparator(this));
				
	            // Both list callbacks receive the same list instance.
	            ListenerRegistry.getInstance().notifyHistoryList(
	    				this.gatewayJid, this.deviceId, this.remotes);
	            ListenerRegistry.getInstance().notifyGroupList(
	    				this.gatewayJid, this.deviceId, this.remotes);
            } else {
				// Example: one rule in the reply fires the two record callbacks with that device.
				// Zero rules or two rules fire the get_remote_info_failure status instead.
				if (this.remotes != null && this.remotes.size() == 1) {
		            ListenerRegistry.getInstance().notifyHistoryRecord(
		    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, this.remotes.get(0));
		            ListenerRegistry.getInstance().notifySceneRecord(
		    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, this.remotes.get(0));
				} else {
		            ListenerRegistry.getInstance().notifyHistoryStatus(
		    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, this.connector.getContext().getString(R.string.get_remote_info_failure));
		            ListenerRegistry.getInstance().notifyGroupStatus(
		    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, this.connector.getContext().getString(R.string.get_remote_info_failure));
				}
            }
            
		} catch (XMPPException e) {
			
			e.printStackTrace();
			XMPPError error = e.getXMPPError();
            String errorMessage = service.getString(R.string.unknown_error);
			if (error != null) { 
				String errorCondition = error.getCondition();
				if (errorCondition.equals("recipient-unavailable")) {
					errorMessage = this.connector.getOfflineMessage(this.gatewayJid);
				} else {
					errorMessage = service.streamErrorMessage(e);
				}
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

			// List mode reports failures through the group and history event callbacks.
			// Single-entry mode uses the group and history status callbacks with panel and remote
			// IDs.
			if (this.remoteId == null) {
	            ListenerRegistry.getInstance().notifyGroupEvent(
	    				this.gatewayJid, this.deviceId, errorMessage);
	            ListenerRegistry.getInstance().notifyHistoryEvent(
	    				this.gatewayJid, this.deviceId, errorMessage);
			} else {
	            ListenerRegistry.getInstance().notifyGroupStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, errorMessage);
	            ListenerRegistry.getInstance().notifyHistoryStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, errorMessage);
			}

		} catch (IllegalStateException e) {

			// IllegalStateException is caught ahead of the generic catch to get the illegal_state
			// message.
			e.printStackTrace();

			if (this.remoteId == null) {
	            ListenerRegistry.getInstance().notifyGroupEvent(
	    				this.gatewayJid, this.deviceId, service.getString(R.string.illegal_state));
	            ListenerRegistry.getInstance().notifyHistoryEvent(
	    				this.gatewayJid, this.deviceId, service.getString(R.string.illegal_state));
			} else {
	            ListenerRegistry.getInstance().notifyGroupStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, service.getString(R.string.illegal_state));
	            ListenerRegistry.getInstance().notifyHistoryStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, service.getString(R.string.illegal_state));
			}

		} catch (Exception e) {
	        
			e.printStackTrace();

			if (this.remoteId == null) {
	            ListenerRegistry.getInstance().notifyGroupEvent(
	    				this.gatewayJid, this.deviceId, service.getString(R.string.unknown_error));
	            ListenerRegistry.getInstance().notifyHistoryEvent(
	    				this.gatewayJid, this.deviceId, service.getString(R.string.unknown_error));
			} else {
	            ListenerRegistry.getInstance().notifyGroupStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, service.getString(R.string.unknown_error));
	            ListenerRegistry.getInstance().notifyHistoryStatus(
	    				this.gatewayJid, this.deviceId, this.panelId, this.remoteId, service.getString(R.string.unknown_error));
			}

		} finally {
	        // stopKeepAlive runs on every path, whether or not keepAlive was reached.
	        this.connector.stopKeepAlive();
		}
	}
}
