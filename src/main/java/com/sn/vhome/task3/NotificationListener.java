/*
 * Answers notification IQs from the connection: each NotificationIq whose child XML contains the
 * notification namespace has its fields passed to DeviceEventHub.notifyDeviceInfo, then a
 * NotificationReply is sent back to the sender. keepAlive is called for every delivered packet
 * before any check, and packets that fail either check are dropped without a reply.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.NotificationIq;
import com.sn.vhome.service.callback.DeviceEventHub;
import com.sn.vhome.utils.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.packet.Packet;

public class NotificationListener implements PacketListener {
    private XmppManager connection;

    public NotificationListener(XmppManager connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet) {
        connection.keepAlive();
        if (packet instanceof NotificationIq) {
            NotificationIq notification = (NotificationIq) packet;
            // The check is a substring match on the whole child XML, so the namespace text
            // anywhere in it passes.
            if (notification.getChildElementXML().contains("StarClouders:iq:notification")) {
                String id = notification.getId();
                String uuid = notification.getApiKey();
                String name = notification.getTitle();
                String address = notification.getMessage();
                String type = notification.getUri();
                Logger.debug(AcceptNotificationTask.logTag, id + ", " + uuid + ", " + name + ", " + address + ", " + type);
                // Argument order is id, api key as uuid, title as name, message as address and uri
                // as type.
                DeviceEventHub.getInstance().notifyDeviceInfo(id, uuid, name, address, type);
                NotificationReply result = new NotificationReply(this);
                // The reply is a NotificationReply with its type set to g.c and no child element,
                // sent back to the sender under the request's packet ID so it can be matched.
                result.a(g.c);
                result.setPacketID(notification.getPacketID());
                result.setTo(notification.getFrom());

                ak connection = this.connection.getConnection();
                // Only IllegalStateException is caught; the device info is already dispatched
                // whether or not the reply goes out.
                try{
                    connection.sendPacket(result);
                }catch(IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
