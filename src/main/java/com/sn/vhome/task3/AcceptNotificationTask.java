/*
 * Installs, when run, NotificationParser as the IQ provider for the notification element and its
 * namespace, then registers XmppManager's notification listener on the connection for packets of
 * class NotificationIq. The provider goes through the ProviderManager singleton, so it applies
 * process-wide rather than to this connection only, and exceptions in either step are printed and
 * swallowed.
 */
package com.sn.vhome.task3;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.iq.NotificationIq;
import com.sn.vhome.xml.parser.NotificationParser;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

public class AcceptNotificationTask extends BaseTask {
    static String logTag = AcceptNotificationTask.class.getCanonicalName();

    private XmppManager connection;

    public AcceptNotificationTask(XmppManager connection) {
        tag = TextHelper.sha1Key(AcceptNotificationTask.class);
        setPriority(TaskGroup.vip);
        this.connection = connection;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        Logger.debug(logTag, "AcceptNotificationTask.run");

        try {
            ak connection = this.connection.getConnection();
            //init the customized provider
            ProviderManager.getInstance()
                    .addIQProvider("notification", "StarClouders:iq:notification", new NotificationParser());
            // This registration shares one try block with the provider step above, so it is
            // skipped if that step throws.
            connection.addPacketListener(this.connection.getNotificationListener(),
                    new PacketTypeFilter(NotificationIq.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
