/*
 * Sets a device's input volume on a gateway over XMPP. run calls sendInputVolume, which puts the
 * device id and volume into one DeviceSettings inside a DefaultSettingsRequest, sends it as a SET
 * query and waits for the IQ reply with the matching id. A missing or ERROR reply becomes an
 * XMPPException that run maps to a message for onInputVolumeSetFailed; cancel calls the same
 * method with a null message.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.xml.QueryIq;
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

public class SetIPCInputVolumeTask extends BaseTask {

	private static final String TAG = SetIPCInputVolumeTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private String ownerName;
	
	private String deviceDid;

	private int inputVolume;

	public SetIPCInputVolumeTask(String gatewayId,
			String ownerName,
			String deviceDid,
			int inputVolume,
			XmppManager host) {

		// The tag comes from gatewayId, ownerName and deviceDid but not the volume, so two volume
		// requests for one device carry the same tag.
		this.tag = TextHelper.sha1Key(SetIPCInputVolumeTask.class,
				gatewayId, ownerName, deviceDid);

		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);

		this.gatewayId = gatewayId;
		this.ownerName = ownerName;
		this.deviceDid = deviceDid;
		this.inputVolume = inputVolume;

		this.host = host;
	}

	private void sendInputVolume() throws XMPPException {

		ak connection = host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(IQ.Type.SET);
		queryIq.n(connection.p());
		queryIq.m(gatewayId + "/GW");

		DefaultSettingsRequest defaultSettingsRequest = new DefaultSettingsRequest();

		DeviceSettings item = new DeviceSettings();
		item.setDeviceId(deviceDid);
		// The volume is sent as a decimal string with no range check here, so 35 becomes "35".
		item.setInputVolume(String.valueOf(inputVolume));

		defaultSettingsRequest.addEntry(item);

		queryIq.addChild(defaultSettingsRequest);

		// Only IQ packets with this request's id are collected; the collector is created before
		// the request is handed to the connection so that a fast reply is not lost.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryIq.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryIq);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		// Stop queuing results
		collector.a();

		// A null from nextResult means no matching reply arrived in time and is thrown as an
		// XMPPException.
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
		
		EventDispatcher.getInstance().onInputVolumeSetFailed(
				ownerName, deviceDid, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetIPCInputVolumeTask.run");

		String errorMessage = null;
		NexucService service = host.getService();

		try {

			sendInputVolume();

			// Success reports the int volume that was requested, not a value read back from the
			// reply.
			EventDispatcher.getInstance().onInputVolumeSet(
					ownerName, deviceDid, inputVolume);

		} catch (XMPPException e) {
			e.printStackTrace();

			errorMessage = service.getString(R.string.unknown_error);

			XMPPError error = e.a();
			// Only recipient-unavailable gets the gateway's offline message; all other XMPP
			// failures go through streamErrorMessage.
			if (error != null
					&& error.a()
							.equals("recipient-unavailable")) {
				errorMessage = host.getOfflineMessage(gatewayId);
			} else {
				errorMessage = service.streamErrorMessage(e);
			}

			EventDispatcher.getInstance().onInputVolumeSetFailed(
					ownerName, deviceDid, errorMessage);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.illegal_state);

			EventDispatcher.getInstance().onInputVolumeSetFailed(
					ownerName, deviceDid, errorMessage);

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.unknown_error);

			EventDispatcher.getInstance().onInputVolumeSetFailed(
					ownerName, deviceDid, errorMessage);

		} finally {
			// stopKeepAlive runs on every exit.
			host.stopKeepAlive();
		}
	}

}
