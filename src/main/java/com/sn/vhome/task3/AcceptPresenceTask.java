/*
 * Registers, when run, XmppManager's presence listener on the connection for every packet of class
 * Presence. The task uses a class-only tag with vip priority, and any exception while registering
 * is printed and swallowed.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;

public class AcceptPresenceTask extends BaseTask {
    private XmppManager connection;
    private static final String logTag = AcceptPresenceTask.class.getCanonicalName();

    public AcceptPresenceTask(XmppManager connection) {
        this.tag = TextHelper.sha1Key(AcceptPresenceTask.class);
        this.setPriority(TaskGroup.vip);
        this.connection = connection;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void run() {
        Logger.debug(logTag, "AcceptPresenceListener.run");

        try {
            ak connection = this.connection.getConnection();
            // No sender or type filter is added, so the listener receives presence packets from
            // every sender.
            connection.addPacketListener(this.connection.getPresenceListener(), new PacketTypeFilter(Presence.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
