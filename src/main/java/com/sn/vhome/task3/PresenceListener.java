/*
 * Passes each delivered presence's sender address and one value read from it to
 * EventDispatcher5.notifyPresence, then calls keepAlive.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.callback.EventDispatcher5;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class PresenceListener implements PacketListener {
    private XmppManager connection;
    private Presence presence;

    public PresenceListener(XmppManager connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet) {
        // The cast is unchecked, so only Presence packets may reach this listener; anything else
        // throws ClassCastException. The field is overwritten on each call.
        this.presence = ((Presence) packet);
        String address = this.presence.getFrom();
        EventDispatcher5.getInstance().notifyPresence(address, null, this.presence.b(), null);
        this.connection.keepAlive();
    }
}
