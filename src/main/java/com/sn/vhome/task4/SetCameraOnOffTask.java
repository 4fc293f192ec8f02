/*
 * Switches a device's camera state on a gateway over XMPP. The constructor fixes the target and
 * the desired state. run sends one SET query carrying a ParamSet through sendCameraOnOff, waits
 * for the IQ reply with the matching id and reports the outcome through EventDispatcher. cancel
 * reports a failure with a null message.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.NiOdltRequest;
import com.sn.vhome.protocol.ni.ParamSet;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.device.http.DeviceInfoKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class SetCameraOnOffTask extends BaseTask {

	private static final String TAG = SetCameraOnOffTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private String ownerName;
	
	private String deviceDid;

	/**
	 * cameraOn is tri-state (true, false or null), and the same value, null included, is passed to
	 * both the success and the failure events.
	 */
	private Boolean cameraOn;

	public SetCameraOnOffTask(String gatewayId,
			String ownerName,
			String deviceDid,
			Boolean cameraOn,
			XmppManager host) {

		// The tag comes from gatewayId, ownerName and deviceDid but not from cameraOn, so an on
		// request and an off request for one device carry the same tag.
		this.tag = TextHelper.sha1Key(SetCameraOnOffTask.class,
				gatewayId, ownerName, deviceDid);

		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);

		this.gatewayId = gatewayId;
		this.ownerName = ownerName;
		this.deviceDid = deviceDid;

		this.cameraOn = cameraOn;

		this.host = host;
		
	}

	private void sendCameraOnOff() throws XMPPException {

		ak connection = host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(IQ.Type.SET);
		queryIq.n(connection.p());
		queryIq.m(gatewayId + "/GW");

		NiOdltRequest cameraReq = new NiOdltRequest();

		ParamSet item = new ParamSet();
		// null state is sent as 255
		if (cameraOn == null)
		{
			item.putAttribute(DeviceInfoKey.niState.getKey(), "255");
		}
		else
		{
			// true is sent as 1 and false as 0.
			item.putAttribute(DeviceInfoKey.niState.getKey(), cameraOn ? "1" : "0");
		}
		item.putAttribute(DeviceInfoKey.niDid.getKey(), deviceDid);

		cameraReq.addItem(item);

		queryIq.addChild(cameraReq);

		// Only IQ packets with this request's id are collected; the collector exists before the
		// request is handed to the connection so that an immediate reply is not missed.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryIq.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryIq);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		// A null from nextResult means no matching reply arrived in time and becomes an
		// XMPPException; an ERROR reply does the same further down, after keepAlive.
		if (response == null)
			throw new XMPPException("No response from the roster.");

		host.keepAlive();

		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());

	}

	@Override
	public String getTag() {
		return tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		
		EventDispatcher.getInstance().onCameraOnOffFailed(gatewayId,
				ownerName, deviceDid, cameraOn, null); 
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetCameraOnOffTask.run");

		String errorMessage = null;
		NexucService service = host.getService();

		try {

			sendCameraOnOff();

			EventDispatcher.getInstance().notifyFlag(
					gatewayId, ownerName, deviceDid, cameraOn);

		} catch (XMPPException e) {
			e.printStackTrace();

			errorMessage = service.getString(R.string.unknown_error);

			XMPPError error = e.a();
			// Only recipient-unavailable gets its own text, the gateway's offline message; every
			// other XMPP failure goes through streamErrorMessage.
			if (error != null
					&& error.a()
							.equals("recipient-unavailable")) {
				errorMessage = host.getOfflineMessage(gatewayId);
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

			EventDispatcher.getInstance().onCameraOnOffFailed(
					gatewayId,ownerName, deviceDid, cameraOn, errorMessage);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.illegal_state);

			EventDispatcher.getInstance().onCameraOnOffFailed(
					gatewayId, ownerName, deviceDid, cameraOn, errorMessage);

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.unknown_error);

			EventDispatcher.getInstance().onCameraOnOffFailed(
					gatewayId, ownerName, deviceDid, cameraOn, errorMessage);

		} finally {
			// stopKeepAlive runs on every exit, matching the keepAlive called after a reply.
			host.stopKeepAlive();
		}
	}

}
