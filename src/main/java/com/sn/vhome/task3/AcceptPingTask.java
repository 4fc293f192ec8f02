/*
 * Registers, when run, the PingResponder returned by XmppManager.getTaskListener on the connection
 * for packets of class a_2 from org.jivesoftware.a.c.a, so it can reply to them. The task has a
 * class-only tag and vip priority, and registration errors are printed and swallowed.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.a.c.a.a_2;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.b.c;
import org.jivesoftware.smack.filter.PacketTypeFilter;

public class AcceptPingTask extends BaseTask {
    private static final String logTag = AcceptPingTask.class.getCanonicalName();

    private XmppManager connection;

    public AcceptPingTask(XmppManager connection) {
        tag = TextHelper.sha1Key(AcceptPingTask.class);
        setPriority(TaskGroup.vip);
        this.connection = connection;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.debug(logTag, "AcceptPingTask run...");
        try {
            ak connection = this.connection.getConnection();
            PingResponder packetListener = this.connection.getTaskListener();
            c packetFilter = new c();
            // The filter is a c instance given one PacketTypeFilter on a_2 through its a method;
            // PingResponder's own instanceof check still decides what it answers.
            packetFilter.a(new PacketTypeFilter(a_2.class));
            connection.addPacketListener(packetListener, packetFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
