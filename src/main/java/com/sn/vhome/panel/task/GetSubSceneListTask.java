/*
 * Asks a gateway to apply a list of sub-scene entries to one scene of one panel, and reports the
 * result through ModelEventHub. The constructor stores the connection manager, the target
 * identifiers and the list of Setting entries. run calls sendSubSceneRequest, which builds one
 * SceneSubItem per Setting inside a SET query addressed to the gateway and waits for the IQ reply
 * whose packet ID matches the request. No reply, or a reply of type ERROR, becomes an
 * XMPPException, which run turns into a message for notifyActionBatchChanged. Success raises
 * notifyActionBatchRemoved with the list that was sent, and the keep-alive is stopped on every
 * path.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.scene.SceneSubItem;
import com.sn.vhome.xml.scene.SceneSubXml;
import com.sn.vhome.panel.SceneEntryField;
import com.sn.vhome.model.Setting;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelEventHub;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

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

public class GetSubSceneListTask extends BaseTask {	
	private static final String LOG_TAG = GetSubSceneListTask.class.getCanonicalName();

    private XmppManager connector;
    private String gatewayJid;
    private String deviceId;
	private String panelId;
	private String sceneId;
	/**
	 * Each Setting becomes one sub item in the request. It must be non-null, because the
	 * constructor calls toString on it to build the tag.
	 */
	private List<Setting> subSceneList = null;
	
	public GetSubSceneListTask(XmppManager connector, 
			String gatewayJid, String deviceId, String panelId, 
			String sceneId, List<Setting> subSceneList) {
		// The tag is built from the class, gateway, panel, scene and the list's text. deviceId is
		// not part of it, so two tasks that differ only in device get the same tag.
		this.tag = TextHelper.sha1Key(GetSubSceneListTask.class, gatewayJid, panelId, sceneId, subSceneList.toString());
		this.setPriority(TaskGroup.common);
        this.connector = connector;
        this.gatewayJid = gatewayJid;
        this.deviceId = deviceId;
		this.panelId = panelId;
		this.sceneId = sceneId;
		this.subSceneList = subSceneList;
	}
	
    private void sendSubSceneRequest() throws XMPPException {
    	ak con = this.connector.getConnection();
    	
    	QueryIq stanzaquery = null;
   		
   		stanzaquery = new QueryIq();
   		stanzaquery.setType(IQ.Type.SET);    		
   		stanzaquery.setFrom(con.p());
   		// The request goes to the gateway JID with the fixed "/GW" resource appended.
   		stanzaquery.setTo(gatewayJid + "/GW");

   		SceneSubXml sceneSub = new SceneSubXml();
   		sceneSub.setMultiItem(true);
   		// An empty list adds no items, but the multi-item SceneSubXml is still attached and the
   		// request is still made.
   		if (this.subSceneList.size() != 0) {
   			for (Setting setting : this.subSceneList) {
   				SceneSubItem sceneStanza = new SceneSubItem();
   				sceneStanza.setAttribute(SceneEntryField.shPId.getValue(), this.panelId);
   				sceneStanza.setAttribute(SceneEntryField.shSId.getValue(), this.sceneId);
   				// Example: a Setting with remark R and code C yields an item with panel and scene
   				// from this task, sub panel R, sub scene C and the Setting's state value as
   				// status.
   				sceneStanza.setAttribute(SceneEntryField.shSubPId.getValue(), setting.getRemark());
   				sceneStanza.setAttribute(SceneEntryField.shSubSId.getValue(), setting.getCode());
   				sceneStanza.setAttribute(SceneEntryField.shStatus.getValue(), setting.getState().getValue());
   				sceneSub.addSub(sceneStanza);
				}
   		}
   		
        stanzaquery.addChild(sceneSub);        
        
    	// The filter accepts only IQ packets whose ID equals this request's packet ID, so replies
    	// to other requests on the same connection are not picked up.
    	PacketCollector newCollector = con.a(new AndFilter(new PacketIDFilter(stanzaquery.getPacketID()), new PacketTypeFilter(IQ.class)));
        con.a(stanzaquery);        

    	// Wait up to a certain number of seconds for a reply.
        IQ xmppc = (IQ)newCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());                

        // Cleanup packet collector.
        newCollector.cancel();
        
        // A null result means no matching reply arrived within the Smack reply timeout.
        if (xmppc == null)
            throw new XMPPException("No response from the roster.");
        
		// keepAlive is reached only after a reply arrives, and it runs before the error check, so
		// ERROR replies also call it.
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
        
    	// Cancelling reports through the same callback as a failure in run, but with a null
    	// message instead of an error text.
    	ModelEventHub.getInstance().notifyActionBatchChanged(
				this.gatewayJid, this.deviceId, this.panelId, this.sceneId, (String) null);
	}
	
	@Override
	public void run() {
		LogUtils.debug(LOG_TAG, "GetSubSceneListTask.run");

		NexucService service = this.connector.getService();
				
		try {
			sendSubSceneRequest();
			
			ModelEventHub.getInstance().notifyActionBatchRemoved(
					this.gatewayJid, this.deviceId, this.panelId, this.sceneId, this.subSceneList);
            
		} catch (XMPPException e) {
			
			e.printStackTrace();
			XMPPError error = e.getXMPPError();
            // This default is always overwritten, because every branch below assigns errorMessage.
            String errorMessage = service.getString(R.string.unknown_error);
			if (error != null) { 
				String errorCondition = error.getCondition();
				// When the gateway is unreachable, the connector's offline text for that gateway
				// is shown instead of the generic stream error text.
				if (errorCondition.equals("recipient-unavailable")) {
					errorMessage = this.connector.getOfflineMessage(this.gatewayJid);
				} else {
					errorMessage = service.streamErrorMessage(e);
				}
			} else {
				errorMessage = service.streamErrorMessage(e);
			}
            
            ModelEventHub.getInstance().notifyActionBatchChanged(
    				this.gatewayJid, this.deviceId, this.panelId, this.sceneId, errorMessage);

		} catch (IllegalStateException e) {
	        
			e.printStackTrace();
            
            ModelEventHub.getInstance().notifyActionBatchChanged(
    				this.gatewayJid, this.deviceId, this.panelId, this.sceneId, service.getString(R.string.illegal_state));
            
		} catch (Exception e) {
	        
			e.printStackTrace();

			ModelEventHub.getInstance().notifyActionBatchChanged(
    				this.gatewayJid, this.deviceId, this.panelId, this.sceneId, service.getString(R.string.unknown_error));

		} finally {
	        // stopKeepAlive runs after success and after every caught failure, including failures
	        // where keepAlive was never called.
	        this.connector.stopKeepAlive();
		}
	}
}
