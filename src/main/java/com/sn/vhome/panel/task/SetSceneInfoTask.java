/*
 * Sends one scene's settings to a gateway as a SET query, and reports the result through
 * ModelEventHub. The PanelOperation passed in decides four things: the stanza class, the operation
 * flag on SceneXml, which scene attributes are included, and which hub callback is fired. run
 * calls sendSceneInfo, which checks the scene's required fields, builds the stanza and waits for
 * the IQ reply whose packet ID matches the request. Success and each failure kind fire the same
 * per-action callback, on failure carrying a message text. The cancel path fires it with a null
 * message. The connector's keep-alive is stopped in a finally block on every path.
 */
package com.sn.vhome.panel.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xml.scene.SceneItem;
import com.sn.vhome.xml.scene.SceneXml;
import com.sn.vhome.panel.PanelOperation;
import com.sn.vhome.panel.SceneField;
import com.sn.vhome.model.Scene;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ModelEventHub;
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

public class SetSceneInfoTask extends BaseTask {	
	private static final String LOG_TAG = SetSceneInfoTask.class.getCanonicalName();

    private XmppManager connector;
    private String gatewayJid;
    private String deviceId;
	/**
	 * The scene's title supplies the panel ID attribute and its id supplies the scene ID
	 * attribute. Both must be non-null for a request to be made.
	 */
	private Scene sceneInfo;
	/**
	 * Only setStatus, def, add and del are handled by name. Any other value builds a QueryIq with
	 * no operation flag and, after the request, fires no callback.
	 */
	private PanelOperation action;
	
	public SetSceneInfoTask(XmppManager connector, String gatewayJid, String deviceId, 
			Scene sceneInfo, PanelOperation action) {
		// The action is not part of the tag, so two tasks for the same scene text with different
		// actions share a tag.
		this.tag = TextHelper.sha1Key(SetSceneInfoTask.class, gatewayJid, deviceId, sceneInfo.toString());
		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);
        this.connector = connector;
        this.gatewayJid = gatewayJid;
        this.deviceId = deviceId;
		this.sceneInfo = sceneInfo;
		this.action = action;
	}
	
    private void sendSceneInfo() throws Exception {
    	// A missing title or id ends the request here with a plain Exception, which run's last
    	// catch reports as unknown_error.
    	if (sceneInfo == null || sceneInfo.getTitle() == null || sceneInfo.getId() == null)
    		throw new Exception();
    	
    	ak con = connector.getConnection();    	
    	IQ stanzaquery = null;
    	// add and del need the operation-aware QueryOpIq. Every other action uses QueryIq.
    	if (action == PanelOperation.add)
    		stanzaquery = new QueryOpIq();
    	else if (action == PanelOperation.del)
    		stanzaquery = new QueryOpIq();
    	else
    		stanzaquery = new QueryIq();
   		
   		stanzaquery.setType(IQ.Type.SET);
   		stanzaquery.setFrom(con.p());
   		stanzaquery.setTo(gatewayJid + "/GW");
   		
   		SceneXml panelInfo = new SceneXml();
   		// The operation flag is set only for add and del. The def and setStatus requests carry no
   		// operation.
   		if (action == PanelOperation.add)
   			panelInfo.setOp(OperationType.add);
   		else if (action == PanelOperation.del)
   			panelInfo.setOp(OperationType.del);
   		SceneItem sceneInfoStanza = new SceneItem();
   		sceneInfoStanza.setAttribute(SceneField.shPanelID.getValue(), sceneInfo.getTitle());
   		sceneInfoStanza.setAttribute(SceneField.shSceneID.getValue(), sceneInfo.getId());
   		// The status attribute is included for any action, but only when a switch state is
   		// present.
   		if (sceneInfo.getSwitchState() != null)
   			sceneInfoStanza.setAttribute(SceneField.shSceneStatus.getValue(), sceneInfo.getSwitchState().getValue());
   		// Example: setStatus or del sends only panel ID, scene ID and an optional status. def or
   		// add also send the favorite flag and, when present, the name, icon and type.
   		if (action == PanelOperation.def || action == PanelOperation.add) {
	        // The pinned flag is encoded as "1" or "0".
	        sceneInfoStanza.setAttribute(SceneField.shFavorite.getValue(), sceneInfo.isPinned() ? "1" : "0");
			if (sceneInfo.getDescription() != null)
				sceneInfoStanza.setAttribute(SceneField.shSceneName.getValue(), org.jivesoftware.smack.g.a_2.a(sceneInfo.getDescription().getBytes()));
			if (sceneInfo.getSceneType() != null)
				sceneInfoStanza.setAttribute(SceneField.shSceneIco.getValue(), sceneInfo.getSceneType().getValue());
			if (sceneInfo.getMode() != null)
				sceneInfoStanza.setAttribute(SceneField.shSceneType.getValue(), sceneInfo.getMode().getValue());
   		}
		
        panelInfo.addScene(sceneInfoStanza);
               
        // These casts must match the class chosen above. If the two condition chains differ for an
        // action, the cast throws ClassCastException.
        if (action == PanelOperation.add)
        	((QueryOpIq)stanzaquery).addChild(panelInfo);
        else if (action == PanelOperation.del)
        	((QueryOpIq)stanzaquery).addChild(panelInfo);
        else
        	((QueryIq)stanzaquery).addChild(panelInfo);
        
    	// The filter accepts only IQ packets carrying this request's packet ID, which ties the
    	// reply to this request.
    	PacketCollector newCollector = con.a(new AndFilter(new PacketIDFilter(stanzaquery.getPacketID()), new PacketTypeFilter(IQ.class)));
        con.a(stanzaquery);        

    	// Wait up to a certain number of seconds for a reply.
        IQ xmppc = (IQ)newCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());                
        // Cleanup packet collector.
        newCollector.cancel();
        
        // A null result means no matching reply arrived within the Smack reply timeout.
        if (xmppc == null)
            throw new XMPPException("No response from the roster.");
        
		// keepAlive runs for any reply that arrives, including an ERROR reply, because it comes
		// before the type check.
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
        
        // Each handled action fires its own callback with a null message. An unhandled action
        // fires nothing on cancel.
        if (action == PanelOperation.setStatus) {
        	ModelEventHub.getInstance().notifyFlagBatchChanged(
    				this.gatewayJid, this.deviceId, this.sceneInfo.getId(), (String)null);
        } else if (action == PanelOperation.def) {
        	ModelEventHub.getInstance().notifySceneInfoSaveFailed(
    				this.gatewayJid, this.deviceId, (String)null);
        } else if (action == PanelOperation.add) {
        	ModelEventHub.getInstance().notifyValueChanged(
    				this.gatewayJid, this.deviceId, (String)null);
        } else if (action == PanelOperation.del) {
        	ModelEventHub.getInstance().notifyGroupDetail(
				this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId(), (String) null);
        }
	}
	
	@Override
	public void run() {
		LogUtils.debug(LOG_TAG, "SetSceneInfoTask.run");

		NexucService service = this.connector.getService();
				
		try {
			sendSceneInfo();
			            
            // On success each action fires a callback that differs from its failure callback. The
            // setStatus callback passes the scene's isOn value.
            if (action == PanelOperation.setStatus) {
    			ModelEventHub.getInstance().notifyFlagged(
    					this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId(), this.sceneInfo.isOn());
            } else if (action == PanelOperation.def) {
    			ModelEventHub.getInstance().notifyRoomUpdated(
    					this.gatewayJid, this.deviceId, this.sceneInfo);
            } else if (action == PanelOperation.add) {
    			ModelEventHub.getInstance().notifyRoomRemoved(
    					this.gatewayJid, this.deviceId, this.sceneInfo);
            } else if (action == PanelOperation.del) {
            	ModelEventHub.getInstance().notifyGroupFlagChanged(
      				 this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId());
            }
            
		} catch (XMPPException e) {
			
			e.printStackTrace();
			XMPPError error = e.getXMPPError();
            // Always replaced below, since both outer branches assign errorMessage.
            String errorMessage = service.getString(R.string.unknown_error);
			if (error != null) { 
				String errorCondition = error.getCondition();
				// For an unreachable gateway, the connector's offline text for that gateway
				// replaces the stream error text.
				if (errorCondition.equals("recipient-unavailable")) {
					errorMessage = this.connector.getOfflineMessage(this.gatewayJid);
				} else {
					errorMessage = service.streamErrorMessage(e);
				}
			} else {
				errorMessage = service.streamErrorMessage(e);
			}
            
            // This is the same action-to-callback mapping as cancel, with the computed message
            // instead of null.
            if (this.action == PanelOperation.setStatus) {
                ModelEventHub.getInstance().notifyFlagBatchChanged(
        				this.gatewayJid, this.deviceId, this.sceneInfo.getId(), errorMessage);
            } else if (this.action == PanelOperation.def) {
                ModelEventHub.getInstance().notifySceneInfoSaveFailed(
        				this.gatewayJid, this.deviceId, errorMessage);
            } else if (this.action == PanelOperation.add) {
                ModelEventHub.getInstance().notifyValueChanged(
        				this.gatewayJid, this.deviceId, errorMessage);
            } else if (this.action == PanelOperation.del) {
            	ModelEventHub.getInstance().notifyGroupDetail(
                    this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId(), errorMessage);
            }

		} catch (IllegalStateException e) {
	        
			e.printStackTrace();
            
            // IllegalStateException must be caught before the generic Exception catch, or that
            // catch would take it.
            if (this.action == PanelOperation.setStatus) {
                ModelEventHub.getInstance().notifyFlagBatchChanged(
        				this.gatewayJid, this.deviceId, this.sceneInfo.getId(), service.getString(R.string.illegal_state));
            } else if (this.action == PanelOperation.def) {
                ModelEventHub.getInstance().notifySceneInfoSaveFailed(
        				this.gatewayJid, this.deviceId, service.getString(R.string.illegal_state));
            } else if (this.action == PanelOperation.add) {
                ModelEventHub.getInstance().notifyValueChanged(
        				this.gatewayJid, this.deviceId, service.getString(R.string.illegal_state));
            } else if (this.action == PanelOperation.del) {
            	ModelEventHub.getInstance().notifyGroupDetail(
                        this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId(), service.getString(R.string.illegal_state));
            }
            
		} catch (Exception e) {
	        
			e.printStackTrace();

            // This catch covers the plain Exception from the field check and any other runtime
            // failure during the request.
            if (this.action == PanelOperation.setStatus) {
                ModelEventHub.getInstance().notifyFlagBatchChanged(
        				this.gatewayJid, this.deviceId, this.sceneInfo.getId(), service.getString(R.string.unknown_error));
            } else if (this.action == PanelOperation.def) {
                ModelEventHub.getInstance().notifySceneInfoSaveFailed(
        				this.gatewayJid, this.deviceId, service.getString(R.string.unknown_error));
            } else if (this.action == PanelOperation.add) {
                ModelEventHub.getInstance().notifyValueChanged(
        				this.gatewayJid, this.deviceId, service.getString(R.string.unknown_error));
            } else if (this.action == PanelOperation.del) {
            	ModelEventHub.getInstance().notifyGroupDetail(
                        this.gatewayJid, this.deviceId, this.sceneInfo.getTitle(), this.sceneInfo.getId(), service.getString(R.string.unknown_error));
            }

		} finally {
	        // stopKeepAlive runs on every path, whether or not keepAlive was reached.
	        this.connector.stopKeepAlive();
		}
	}

}
