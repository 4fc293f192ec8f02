/*
 * Handles RosterIq packets delivered by the connection: for those of type g.b it passes each item
 * to EventDispatcher5.notifyItem keyed by id and mobile, then sends back a RosterIq of type g.c
 * under the same packet ID. Every delivered packet triggers keepAlive first, whatever its class or
 * type.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.RosterIq;
import com.sn.vhome.iq.RosterItem2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.packet.Packet;

public class GroupMemberListener implements PacketListener {

	private XmppManager connection;
	private EventDispatcher5 contactStore;

	public GroupMemberListener(XmppManager connection) {
		this.contactStore = EventDispatcher5.getInstance();
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {
		connection.keepAlive();
		if (packet instanceof RosterIq) {
			handleGroupInfo((RosterIq) packet);
		}
	}

	/**
	 * Stores the received items and acknowledges the packet with a result IQ.
	 */
	private void handleGroupInfo(RosterIq packet) {
		if (packet.getType() == g.b) {
			for (RosterItem2 item : packet.getItems()) {
				// Logged under AcceptGWInfoTask's package-visible logTag.
				Logger.debug(AcceptGWInfoTask.logTag,"jid: " + item.getId() + " ,owner: " 
						+ " ,nick: " + item.getName());
				contactStore.notifyItem(item.getId(), 
						item.getMobile(), item);
			}
			RosterIq result = new RosterIq();
			// Reusing the incoming packet ID lets the sender pair this reply with its request; no
			// To address is set here.
			result.setPacketID(packet.getPacketID());
			result.a(g.c);

			ak connection = this.connection.getConnection();
			// Only IllegalStateException is caught, so a failed send leaves the items already
			// passed to notifyItem in place.
			try {
				connection.sendPacket(result);		
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
}
