/*
 * Sends the device's current time to a gateway. The time is formatted with
 * DeviceRecord.DATE_FORMAT into a DeviceInfoStanza, wrapped in a QueryIq to the "/GW" resource of
 * gwJid, and sent with a wait for one reply of class d. run fetches one EventDispatcher5 instance
 * and uses it for every outcome. Success calls notifyRemoved(gwId). Failure calls
 * notifyFolderChanged(gwId, text), and cancel calls notifyFolderChanged(gwId, null). Keep-alive
 * starts once a reply exists and stops in run's finally.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.Date;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

public class SyncGWTimeTask extends BaseTask {
    private static final String TAG = SyncGWTimeTask.class.getCanonicalName();

    private XmppManager connection;
    private String gwJid;
    private String gwId;

    public SyncGWTimeTask(XmppManager connection, String gwJid, String gwId) {
        // The tag depends on the class, gwJid and gwId, so sync tasks for the same gateway pair
        // get equal tags.
        this.tag = TextHelper.sha1Key(SyncGWTimeTask.class, gwJid, gwId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.gwJid = gwJid;
        this.gwId = gwId;
    }

    private void sendRequest() throws am {
        ak con = this.connection.getConnection();
        QueryIq iq = new QueryIq();
        DeviceInfoStanza deviceInfoStanza = new DeviceInfoStanza();
        // The timestamp is taken when sendRequest runs, not in the constructor. Any delay between
        // building the task and running it therefore does not age the value sent.
        deviceInfoStanza.setNow(DeviceRecord.DATE_FORMAT.format(new Date()));
        iq.addChild(deviceInfoStanza);
        iq.a(g.b);
        iq.m(this.gwJid + "/GW");
        iq.n(con.p());

        m pc = con.a(new a_2(new e(iq.v()), new f(d.class)));
        con.a(iq);

        d response = (d) pc.a(aj.b());
        pc.a();

        // A null from pc.a(aj.b()) is treated as no reply and raised as am. A g.d reply is raised
        // as am below, with the reply's y() value.
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // Started before the error-type check, so error replies start it too. The finally block in
        // run undoes it.
        this.connection.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher5.getInstance().notifyFolderChanged(this.gwId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SyncGWTimeTask.run");
        EventDispatcher5 cb = EventDispatcher5.getInstance();
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            cb.notifyRemoved(this.gwId);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            // err has no default here because both branches assign it. "recipient-unavailable"
            // selects getOfflineMessage(gwJid), and anything else, including a null condition,
            // selects streamErrorMessage.
            String err;
            if (null != xmppErrorCondition && xmppErrorCondition.a() != null && "recipient-unavailable".equals(xmppErrorCondition.a())) {
                err = this.connection.getOfflineMessage(this.gwJid);
            } else {
                err = s.streamErrorMessage(xmppError);
            }
            cb.notifyFolderChanged(this.gwId, err);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // IllegalStateException is matched before Exception, so it gets the illegal_state text
            // rather than unknown_error.
            cb.notifyFolderChanged(this.gwId, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            cb.notifyFolderChanged(this.gwId, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
