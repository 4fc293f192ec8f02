/*
 * Pushes one channel's defence settings to a gateway over XMPP. run sends a DefaultSettingsRequest
 * holding a single DeviceSettings built from the ChannelSettings and waits for the IQ reply with
 * the matching id. On success it publishes the same ChannelSettings object through
 * notifyMediaSettings. On any failure, and on cancel with a null message, it calls
 * notifyMediaSettingsTagged instead.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.device.ChannelSettings;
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

public class SetDefenceTask extends BaseTask {

	private static final String TAG = SetDefenceTask.class.getCanonicalName();

	private XmppManager host;

	private String gatewayId;

	private String ownerName;
	
	private ChannelSettings defenceConfig;

	/**
	 * config must be non-null, because its subDid is read here to build the tag; a null subDid
	 * still yields a tag, with the text null after the slash, because of string concatenation.
	 */
	public SetDefenceTask(XmppManager host, String gatewayId, String ownerName, ChannelSettings config) {

		// The tag is keyed on the gateway and the channel. Settings for one channel on one gateway
		// therefore share a tag.
		this.tag = TextHelper.sha1Key(SetDefenceTask.class, gatewayId + "/" + config.getSubDid());

		this.setPriority(TaskGroup.mutual);
		this.setReplaceable(true);

		this.host = host;
		this.gatewayId = gatewayId;
		this.ownerName = ownerName;
		this.defenceConfig = config;
	}

	private void sendDefenceConfig() throws XMPPException {

		ak connection = host.getConnection();

		QueryIq queryIq = new QueryIq();
		queryIq.a(IQ.Type.SET);
		queryIq.n(connection.p());
		queryIq.m(gatewayId + "/GW");

		DefaultSettingsRequest defaultSettingsRequest = new DefaultSettingsRequest();

		DeviceSettings item = new DeviceSettings();

		// only the values that are set are sent
		if (defenceConfig.getSubDid() != null)
			item.setDeviceId(defenceConfig.getSubDid());
		if (defenceConfig.getAlarm() != null)
			item.setAlarm(defenceConfig.getAlarm());
		if (defenceConfig.getReport() != null)
			item.setReport(defenceConfig.getReport());
		if (defenceConfig.getMode() != null)
			item.setMode(defenceConfig.getMode());

		// The entry is added even when none of the four fields is set.
		defaultSettingsRequest.addEntry(item);

		queryIq.addChild(defaultSettingsRequest);

		// Only IQ packets with this request's id are collected, and the collector is created
		// before the request is handed to the connection so that an immediate reply is still
		// caught.
		PacketCollector collector = connection.a(new AndFilter(
				new PacketIDFilter(queryIq.v()), new PacketTypeFilter(
						IQ.class)));
		connection.a(queryIq);

		IQ response = (IQ) collector
				.nextResult(aj.b());

		collector.a();

		// nextResult yields null when no matching reply arrives in time, and that is thrown as an
		// XMPPException.
		if (response == null)
			throw new XMPPException("No response from the roster.");

		host.keepAlive();

		// An ERROR reply is thrown as an XMPPException after keepAlive has already been called.
		if (response.t() == IQ.Type.ERROR)
			throw new XMPPException(response.y());
	}

	@Override
	public String getTag() {
		return this.tag;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		
		EventDispatcher.getInstance().notifyMediaSettingsTagged(ownerName, defenceConfig, null);
	}

	@Override
	public void run() {
		Logger.debug(TAG, "SetDefenceTask.run");

		String errorMessage = null;
		NexucService service = host.getService();

		try {

			sendDefenceConfig();

			EventDispatcher.getInstance().notifyMediaSettings(ownerName, defenceConfig);

		} catch (XMPPException e) {
			e.printStackTrace();

			errorMessage = service.getString(R.string.unknown_error);

			XMPPError error = e.a();
			// recipient-unavailable maps to the gateway's offline message and not-acceptable to
			// the USB-not-found string; other XMPP errors go through streamErrorMessage.
			if (error != null && error.a().equals("recipient-unavailable"))
			{
				errorMessage = host.getOfflineMessage(gatewayId);
			}
			else if (error != null && error.a().equals("not-acceptable"))
			{
				errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
			} 
			else {
				errorMessage = service.streamErrorMessage(e);
			}

			EventDispatcher.getInstance().notifyMediaSettingsTagged(ownerName, defenceConfig, errorMessage);

		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.illegal_state);

			EventDispatcher.getInstance().notifyMediaSettingsTagged(ownerName, defenceConfig, errorMessage);

		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = service.getString(R.string.unknown_error);

			EventDispatcher.getInstance().notifyMediaSettingsTagged(ownerName, defenceConfig, errorMessage);

		} finally {
			// stopKeepAlive runs on every exit, success or failure.
			host.stopKeepAlive();
		}
	}

}
