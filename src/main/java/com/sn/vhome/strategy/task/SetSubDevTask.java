/*
 * Updates a sub-device's name, code and address on a gateway with a SET IQ. The single item always
 * carries the sub-device id, and carries each of the other three only when non-null and non-empty,
 * with the name passed through a_2.a. run sends the request, waits for the reply, then fires a
 * separate pair of notifications for the name and for the address, each only when that field is
 * non-null. Failures are reported per field through notifyEndpointEvent, using the gateway's
 * offline message when the error condition is recipient-unavailable. A code change produces no
 * notification of its own.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SubDevItem;
import com.sn.vhome.protocol.sw.SubDevRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevT;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.g.a_2;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * update device logic
 *
 */
public class SetSubDevTask extends BaseTask {
    private static final String LOG_TAG = SetSubDevTask.class.getCanonicalName();

    private String gatewayId;
    private String deviceId;
    private String subDeviceId;
    private String deviceCode;
    private String deviceName;
    private String address;

    private XmppManager context;

    public SetSubDevTask(XmppManager context, String gatewayId, String deviceId, String subDeviceId, String deviceCode, String deviceName, String address) {
        // The tag covers the sub-device id, code and name but not the address. Two updates that
        // differ only in address therefore share a tag.
        this.tag = TextHelper.sha1Key(SetSubDevTask.class, gatewayId, deviceId, subDeviceId, deviceCode, deviceName);
        this.setReplaceable(true);
        this.setPriority(TaskGroup.common);
        this.context = context;
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.subDeviceId = subDeviceId;
        this.deviceName = deviceName;
        this.address = address;
        this.deviceCode = deviceCode;
    }


    private void sendSubDevRequest() throws XMPPException {
        ak connection = context.getConnection();

        QueryIq iq = new QueryIq();
        iq.setType(IQ.Type.SET);
        iq.setFrom(connection.getUser());
        iq.setTo(gatewayId + "/GW");

        SubDevRequest queryRequest = new SubDevRequest();

        SubDevItem item = new SubDevItem();
        item.putAttribute(SubDevT.swDeviceID.getKey(), subDeviceId);

        // An empty string is treated like null and not sent. The notifications in run check only
        // for null, so an empty name is omitted from the request yet still notified.
        if (deviceName != null && !"".equals(deviceName))
            item.putAttribute(SubDevT.swDeviceName.getKey(), a_2.a(deviceName.getBytes()));
        if (deviceCode != null && !"".equals(deviceCode))
            item.putAttribute(SubDevT.swDeviceCode.getKey(), deviceCode);
        if (address != null && !"".equals(address))
            item.putAttribute(SubDevT.swAddress.getKey(), address);

        queryRequest.addItem(item);
        iq.addChild(queryRequest);

        // The collector is registered before sending and matches only IQ packets with this
        // request's packet id.
        PacketCollector collector = connection
                .createPacketCollector(new AndFilter(new PacketIDFilter(
                        iq.getPacketID()), new PacketTypeFilter(
                        IQ.class)));
        connection.sendPacket(iq);

        // Blocks for up to the Smack reply timeout; null means no matching reply.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only after a reply has arrived; run's finally block stops it.
        context.keepAlive();

        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException(response.getError());
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();

        // Sends one event per non-null field, each with a null message; a task carrying both a
        // name and an address produces two events.
        if (deviceName != null)
            EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, deviceName, null);

        if (address != null)
            EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, address, null);

    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "SetSubDevTask.run");

        NexucService service = context.getService();

        try {
            sendSubDevRequest();

            // The name and address notifications are independent, so a request that changes both
            // fires all four.
            if (deviceName != null) {
                EventDispatcher3.getInstance().notifyStrategyQuad(gatewayId, deviceId, subDeviceId, deviceName);
                EventDispatcher3.getInstance().notifyDeviceLogTag(gatewayId, deviceId, subDeviceId, deviceName);
            }

            if (address != null) {
                EventDispatcher3.getInstance().notifyStrategyQuadB(gatewayId, deviceId, subDeviceId, address);
                EventDispatcher3.getInstance().notifyAlarm(gatewayId, deviceId, subDeviceId, address);
            }

        } catch (XMPPException ex) {
            ex.printStackTrace();

            // This is null when the exception was built from a message only, as on a timeout; the
            // null check below covers that case.
            XMPPError error = ex.getXMPPError();
            service.getString(R.string.unknown_error);
            String message;

            // The recipient-unavailable condition gets XmppManager's offline message for this
            // gateway; every other error uses service.getErrorMessage.
            if (error != null && error.getCondition().equals("recipient-unavailable")) {
                message = context.getOfflineMessage(gatewayId);
            } else {
                message = service.getErrorMessage(ex);
            }

            if (deviceName != null)
                EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, deviceName, message);

            if (address != null)
                EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, address, message);

        } catch (Exception e) {
            e.printStackTrace();
            // This class has no separate IllegalStateException branch, so that exception also
            // lands here and is reported as unknown_error.
            String defaultMessage = service.getString(R.string.unknown_error);

            if (deviceName != null)
                EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, deviceName, defaultMessage);

            if (address != null)
                EventDispatcher3.getInstance().notifyEndpointEvent(gatewayId, deviceId, subDeviceId, address, defaultMessage);

        } finally {
            // Runs after success and every failure, including timeouts where keepAlive was not
            // reached.
            context.stopKeepAlive();
        }
    }
}
