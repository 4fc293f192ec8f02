/*
 * Retrieves linkages from a gateway, turns each returned linkage item into a SensorLinkage filled
 * in from local device data, and reports the list. fetchLinkages sends a GET query with one
 * linkage item, filtered by sensor id when sceneId is given, waits for the matching IQ reply and
 * appends to linkages. The pair of sceneId and slotId picks one of four callback paths. run uses
 * them for success, and the same four-way choice in every catch block and in cancel picks the
 * matching failure callback. Only the case with neither id sorts the list and also notifies
 * EventDispatcher3.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xmlmodel.LinkageItem;
import com.sn.vhome.xmlmodel.LinkageTMessage;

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

/**
 * Task for retrieve linkages from the server. 
 */
public class GetLinkageTask extends BaseTask {
	
	private static final String TAG = GetLinkageTask.class.getCanonicalName();
    
	private XmppManager gatewayClient;

	private CallbackDispatcher dataStore;
    
    private NexucService nexucService;
    
    private String gatewayId;
    private String hubId;
    
    /**
     * Either may be null. Slot and scene together use notifyRuleList or notifyRuleText. Slot alone
     * uses notifyRuleDeviceChange or notifyEventFourB. Scene alone uses notifyRuleDevices or
     * notifyEventFour. Neither uses notifyDeviceListChange or notifyEventRemoved.
     */
    private String sceneId = null;
    private String slotId = null;
    
    private String deviceId = null;
    
    /**
     * Created in the constructor and filled by fetchLinkages; it stays empty when the reply holds
     * no LinkageTMessage.
     */
    private List<SensorLinkage> linkages;

	public GetLinkageTask(XmppManager gatewayClient, String gatewayId, String hubId, String sceneId,
			String slotId) {
		linkages = new ArrayList<SensorLinkage>();
		tag = TextHelper.sha1Key(GetLinkageTask.class, gatewayId, hubId, sceneId, slotId);
		setPriority(TaskGroup.common);
		this.gatewayClient = gatewayClient;
		
		this.gatewayId = gatewayId;
		this.sceneId = sceneId;
		
		dataStore = CallbackDispatcher.getInstance();
		nexucService = gatewayClient.getService();
		
		this.hubId = hubId;

		this.slotId = slotId;
	}
	
	private void fetchLinkages() throws XMPPException {
		
		ak connection = gatewayClient.getConnection();
		
		QueryIq iq = new QueryIq();
		
		LinkageTMessage linkageTMessage = new LinkageTMessage();
		
		LinkageItem linkageItem = new LinkageItem(linkageTMessage);

		// sceneId is sent as the request item's sensor id; on the way back, each item's sensor id
		// becomes the link's sceneId.
		if ( sceneId != null ) {
			linkageItem.setSensorId(sceneId);
		}

		iq.setType(IQ.Type.GET);
		iq.m(gatewayId + "/GW");
		iq.n(connection.p());
		
		linkageTMessage.addLinks(linkageItem);
		iq.addChild(linkageTMessage);
		
		
		AndFilter packetFilter = new AndFilter(new PacketIDFilter(iq.v()), new PacketTypeFilter(
				IQ.class));
		// The collector is released once the response has arrived or the wait has ended.
		PacketCollector pc = connection.a(
				packetFilter);

		IQ packet;
		// The collector is cancelled in finally, so it is released even if sending or waiting
		// throws.
		try {
			connection.a(iq);

			packet = (IQ) pc.nextResult(SmackConfiguration.b());
		} finally {
			pc.cancel();
		}

		if (packet == null) {
			// there is a timeout in waiting for the server response.
			
			DeviceDataManager dataManager = DeviceDataManager.getInstance(nexucService);
			
			// On timeout the message comes from the status stored for hubId through
			// getErrorMessage.
			int code = dataManager.getDeviceByKey(hubId).status;
			
			throw new XMPPException(gatewayClient.getErrorMessage(code));
		}

		// keepAlive runs only after some reply; the finally in run always stops it.
		gatewayClient.keepAlive();

		// Check if there are any error messages returned by the server.
		if (packet.t() == IQ.Type.ERROR) {
			throw new XMPPException(packet.y());
		}
		
		if (packet instanceof QueryIq) {
			
			QueryIq resultSet = (QueryIq) packet;
			
			List<XmlElement> qItems = resultSet.getChildren();
			
	    	// One DeviceStore serves the lookups for every item in this reply.
	    	DeviceStore deviceStore = new DeviceStore(nexucService);
	    	
			for (XmlElement obj : qItems) {
				
				if ( obj instanceof LinkageTMessage ) {
					
					LinkageTMessage linkageObj = (LinkageTMessage) obj;
					List<LinkageItem> linkList = linkageObj.getLinks();
					
					for( LinkageItem linkage : linkList ) {
						
						SensorLinkage link = new SensorLinkage();
						
						// The name holds the linkage id, which is the value LinkageNameComparator
						// sorts on; the linkage's own name goes into alias.
						link.setName(linkage.getLinkId());
						
						link.setLinkActions(linkage.getLinkActions());
						link.setOptions(linkage.getLinkOptions());
						link.setSceneId(linkage.getSensorId());
						link.setDeviceId(hubId);
						link.setAlias(linkage.getLinkName());
						
						// When no local device matches hubId and the item's sensor id, mode and
						// sensor type stay unset, but the link is still added.
						SensorDevice sd = deviceStore.findDevice(hubId, linkage.getSensorId());
						if ( sd != null ) {
							link.setMode(sd.getProductId());
							link.setSensorType(sd.getSensorType());
						}
						
						linkages.add(link);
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
		// Cancel mirrors run's four-way branch, sending each path's failure callback with a null
		// message.
		if ( slotId != null ) {
        	if ( sceneId != null ) {
        		dataStore.notifyRuleText(gatewayId, hubId, sceneId, slotId, (String)null);
        	}
        	else {
        		dataStore.notifyEventFourB(gatewayId, hubId, slotId, null);
        	}
        }
        else {
        	if ( sceneId != null ) {
        		dataStore.notifyEventFour(gatewayId, hubId, sceneId, null);
        	}
        	else {
        		dataStore.notifyEventRemoved(gatewayId, hubId, null);
        	}
        }
	}

	@Override
	public void run() {
		
		try {
			Logger.debug(TAG, "GetLinkageTask.run");
			
			fetchLinkages();
			
			if ( slotId != null ) {
				// Get rules.
				if ( sceneId != null ) {
					dataStore.notifyRuleList(gatewayId, hubId, sceneId, slotId, linkages);
				}
				else {
					dataStore.notifyRuleDeviceChange(gatewayId, hubId, slotId, linkages);
				}
			}
			else {
				if ( sceneId != null ) {
					// Get scene linkages.
					dataStore.notifyRuleDevices(gatewayId, hubId, sceneId, linkages);
				}
				else {
					// Get linkages.
					if (linkages != null && linkages.size() > 0) {
						Collections.sort(linkages, new LinkageNameComparator());
					}
					
					dataStore.notifyDeviceListChange(gatewayId, hubId, linkages);
					
					// The same sorted list instance goes to both dispatchers.
					EventDispatcher3.getInstance().notifyDevicesB(gatewayId, hubId, linkages);
				}
			}
			
		} catch (XMPPException e) {
			e.printStackTrace();
			String msg = nexucService.streamErrorMessage(e);
			
			// Failures use the same branch choice as success, so a listener on one path sees
			// either its list or its message.
			if ( slotId != null ) {
				// Get rules.
				if ( sceneId != null ) {
					dataStore.notifyRuleText(gatewayId, hubId, sceneId, slotId, msg);
				}
				else {
					dataStore.notifyEventFourB(gatewayId, hubId, slotId, msg);
				}
			}
			else {
				if ( sceneId != null ) {
					// Get scene linkages.
					dataStore.notifyEventFour(gatewayId, hubId, sceneId, msg);
				}
				else {
					// Get linkages.
					dataStore.notifyEventRemoved(gatewayId, hubId, msg);
				}
			}
			
		} catch (IllegalStateException ie) {
			ie.printStackTrace();
			
			if ( slotId != null ) {
				// Get rules.
				if ( sceneId != null ) {
					dataStore.notifyRuleText(gatewayId, hubId, sceneId, slotId, nexucService.getString(R.string.illegal_state));
				}
				else {
					dataStore.notifyEventFourB(gatewayId, hubId, slotId, nexucService.getString(R.string.illegal_state));
				}
			}
			else {
				if ( sceneId != null ) {
					// Get scene linkages.
					dataStore.notifyEventFour(gatewayId, hubId, sceneId, nexucService.getString(R.string.illegal_state));
				}
				else {
					// Get linkages.
					dataStore.notifyEventRemoved(gatewayId, hubId, nexucService.getString(R.string.illegal_state));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();

			if ( slotId != null ) {
				// Get rules.
				if ( sceneId != null ) {
					dataStore.notifyRuleText(gatewayId, hubId, sceneId, slotId, nexucService.getString(R.string.unknown_error));
				}
				else {
					dataStore.notifyEventFourB(gatewayId, hubId, slotId, nexucService.getString(R.string.unknown_error));
				}
			}
			else {
				if ( sceneId != null ) {
					// Get scene linkages.
					dataStore.notifyEventFour(gatewayId, hubId, sceneId, nexucService.getString(R.string.unknown_error));
				}
				else {
					// Get linkages.
					dataStore.notifyEventRemoved(gatewayId, hubId, nexucService.getString(R.string.unknown_error));
				}
			}
		

		} finally {
			// Runs on success, on every caught failure and on any other exit from the try.
			gatewayClient.stopKeepAlive();
		}
		
	}
	
}
