/*
 * Asks a gateway to execute one key on a sub device, and reports the outcome through
 * ListenerRegistry. run calls sendKeyRequest, which builds a SubDevRequest with one SubDevItem.
 * The item's device code is looked up in the local NeSubDeviceDao store, and its address and value
 * are added when set. The item is wrapped in a SET QueryIq, and the task waits for the IQ reply
 * that matches the request's packet ID. Success fires notifySceneEvent, while each failure, and
 * cancel, fires notifySceneEventFull with a message, or with null on cancel. The keep-alive is
 * stopped in a finally block.
 */
package com.sn.vhome.remote.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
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

public class ExeControlKeyTask extends BaseTask {	
	private static final String LOG_TAG = ExeControlKeyTask.class.getCanonicalName();

	private XmppManager connector;
	private String gatewayJid;
	private String deviceId;
	private String subDeviceId;
	private String address;
	private String remoteId;
	/**
	 * keyCode is not written into the request. It is used only in the tag and in the callbacks.
	 */
	private int keyCode;
	private String value;

	public ExeControlKeyTask(XmppManager connector,
			String gatewayJid, String deviceId, String subDeviceId, String address, 
			String remoteId, int keyCode, String value) {		
		// The tag leaves out address and value, so two presses of the same key on the same remote
		// with different values share a tag.
		this.tag = TextHelper.sha1Key(ExeControlKeyTask.class, gatewayJid, 
				deviceId, subDeviceId, remoteId, String.valueOf(keyCode));
		this.setPriority(TaskGroup.common);
		this.setReplaceable(true);
        this.connector = connector;
        this.gatewayJid = gatewayJid;
        this.deviceId = deviceId;
        this.subDeviceId = subDeviceId;
        this.address = address;
		this.remoteId = remoteId;
		this.keyCode = keyCode;
		this.value = value;
	}
	
    private void sendKeyRequest() throws XMPPException {
    	ak con = this.connector.getConnection();
    	
    	QueryIq stanzaquery = null;
   		
   		// Key execution is a SET request addressed to the gateway's "/GW" resource.
   		stanzaquery = new QueryIq();
   		stanzaquery.setType(IQ.Type.SET);
        stanzaquery.setFrom(con.p());
   		stanzaquery.setTo(gatewayJid + "/GW");

   		SubDevRequest sdr = new SubDevRequest();
   		SubDevItem item = new SubDevItem();
   		item.putAttribute(Ne500Defines.SubDevT.swDeviceID.getKey(), this.subDeviceId);
   		// The execute attribute is always "1" for this request.
   		item.putAttribute(Ne500Defines.SubDevT.swExecute.getKey(), "1");
   		String subDeviceCode = null;
   		// The device code comes from the local store, keyed by deviceId and subDeviceId. When
   		// there is no record, or the record has a null code, the code attribute is left out.
   		NeSubDeviceDao subDeviceDao = new NeSubDeviceDao(connector.getContext());
   		NeSubDeviceRecord subDeviceRecord = subDeviceDao.findRecord(
   				this.deviceId, this.subDeviceId);
   		if (subDeviceRecord != null) {
   			subDeviceCode = subDeviceRecord.getCode();
   		}
   		if (subDeviceCode != null) {
   			item.putAttribute(Ne500Defines.SubDevT.swDeviceCode.getKey(), subDeviceCode);
   		}
   		// Address and value are optional. A null for either one omits that attribute rather than
   		// sending an empty value.
   		if (address != null) {
   			item.putAttribute(Ne500Defines.SubDevT.swAddress.getKey(), this.address);
   		}
   		if (value != null) {
   			item.putAttribute(Ne500Defines.SubDevT.swValue.getKey(), this.value);
   		}
   		sdr.addItem(item);
   		
   		stanzaquery.addChild(sdr);
        
    	// Only an IQ with this request's packet ID passes the filter.
    	PacketCollector newCollector = con.a(new AndFilter(new PacketIDFilter(stanzaquery.getPacketID()), new PacketTypeFilter(IQ.class)));
        con.a(stanzaquery);        

    	// Wait up to a certain number of seconds for a reply.
        IQ xmppc = (IQ)newCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());                

        // Cleanup packet collector.
        newCollector.cancel();
        
        // A null result means no matching reply arrived within the Smack reply timeout.
        if (xmppc == null)
            throw new XMPPException("No response from the roster.");

		// This runs for any reply that arrives, ERROR replies included, because it comes before
		// the type check.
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

        // Cancel uses the failure callback with a null message. It carries the same identifiers,
        // key code and value as a failed run.
        ListenerRegistry.getInstance().notifySceneEventFull(
				this.gatewayJid, this.deviceId, this.subDeviceId, this.remoteId, this.keyCode, this.value, null);
	}

	@Override
	public void run() {
		LogUtils.debug(LOG_TAG, "ExeControlKeyTask.run");

		NexucService service = this.connector.getService();

		try {
			sendKeyRequest();

            ListenerRegistry.getInstance().notifySceneEvent(
    				this.gatewayJid, this.deviceId, this.subDeviceId, this.remoteId, this.keyCode, this.value);
            
		} catch (XMPPException e) {
			
			e.printStackTrace();
			XMPPError error = e.getXMPPError();
            // Always overwritten, because both outer branches assign errorMessage.
            String errorMessage = service.getString(R.string.unknown_error);
			if (error != null) { 
				String errorCondition = error.getCondition();
				// An unreachable gateway gets the connector's offline text. Other conditions get
				// the stream error text.
				if (errorCondition.equals("recipient-unavailable")) {
					errorMessage = this.connector.getOfflineMessage(this.gatewayJid);
				} else {
					errorMessage = service.streamErrorMessage(e);
				}
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

            ListenerRegistry.getInstance().notifySceneEventFull(
    				this.gatewayJid, this.deviceId, this.subDeviceId, this.remoteId, this.keyCode, this.value, errorMessage);

		} catch (IllegalStateException e) {

			e.printStackTrace();

            // IllegalStateException is caught before the generic catch so it can be reported with
            // its own message.
            ListenerRegistry.getInstance().notifySceneEventFull(
    				this.gatewayJid, this.deviceId, this.subDeviceId, this.remoteId, this.keyCode, this.value, service.getString(R.string.illegal_state));

		} catch (Exception e) {

			e.printStackTrace();

            ListenerRegistry.getInstance().notifySceneEventFull(
    				this.gatewayJid, this.deviceId, this.subDeviceId, this.remoteId, this.keyCode, this.value, service.getString(R.string.unknown_error));
		} finally {
	        // stopKeepAlive runs on every path, whether or not a reply arrived.
	        this.connector.stopKeepAlive();
		}
	}
}
