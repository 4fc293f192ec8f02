/*
 * Replies to each a_2 packet with a b_2 built from it unless the packet's type is g.d, and calls
 * keepAlive for every a_2 received. lastPingTime and minIntervalMs hold the throttle state, which
 * is kept per instance.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.XmppManager;

import org.jivesoftware.a.c.a.a_2;
import org.jivesoftware.a.c.a.b_2;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.packet.Packet;

public class PingResponder implements PacketListener {
    private XmppManager connection;
    private long lastPingTime = 0L;
    private long minIntervalMs = 100L;

    public PingResponder(XmppManager connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet) {
        if ((packet instanceof a_2)) {
            this.connection.keepAlive();
            // pings arriving closer together than minIntervalMs get no answer
            if (minIntervalMs > 0L) {
                long now = System.currentTimeMillis();
                long passedMs = now - lastPingTime;

                // lastPingTime moves on every packet, dropped or not. With packets at 0, 50 and
                // 200 ms after start, the first sees the full clock value and is answered, the
                // second sees 50 and is dropped, and the third sees 150 and is answered.
                lastPingTime = now;

                if (passedMs < minIntervalMs) {
                    return;
                }
            }

            if (((packet instanceof a_2))
                    && (((a_2) packet)
                    .getType() != g.d)) {
                b_2 pong = new b_2(
                        (a_2) packet);

                ak connection = this.connection.getConnection();
                connection.sendPacket(pong);
            }
        }
    }
}
