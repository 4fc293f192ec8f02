/*
 * Registers, when run, the listener returned by XmppManager.getAckListener on the current
 * connection, filtered to RosterIq packets by a PacketTypeFilter wrapped in an a_2 instance. The
 * task is given vip priority, and any exception while registering, such as one from getConnection,
 * is printed and swallowed.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.RosterIq;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.filter.PacketTypeFilter;

public class AcceptGWInfoTask extends BaseTask {
    static String logTag = AcceptGWInfoTask.class.getCanonicalName();

    private XmppManager connection;

    public AcceptGWInfoTask(XmppManager connection) {
        // The tag is derived from the class alone, so every instance carries the same tag.
        tag = TextHelper.sha1Key(AcceptGWInfoTask.class);
        setPriority(TaskGroup.vip);
        this.connection = connection;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.debug(logTag, "AcceptGWInfoTask.run");

        try {
            ak connection = this.connection.getConnection();
            connection.addPacketListener(this.connection.getAckListener(),
                    new a_2(new PacketTypeFilter(RosterIq.class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
