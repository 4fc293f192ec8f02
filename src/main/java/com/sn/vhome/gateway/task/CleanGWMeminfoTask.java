/*
 * Builds a query stanza with a memory-info child, addressed to the "/GW" resource of gwJid, and
 * waits for a single reply of class d. run calls sendRequest and turns the outcome into one
 * EventDispatcher5 callback keyed by gwId. Success gives notifyGroupRemoved. A failure gives
 * notifyFolderRenamed with a message, and cancel gives notifyFolderRenamed with null. Keep-alive
 * starts only once a reply exists, and run's finally stops it on every path, including exceptions
 * thrown before any reply.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.MemInfoIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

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

public class CleanGWMeminfoTask extends BaseTask {
    private static final String TAG = CleanGWMeminfoTask.class.getCanonicalName();

    private XmppManager connection;
    private String gwJid;
    private String gwId;

    public CleanGWMeminfoTask(XmppManager connection, String gwJid, String gwId) {
        // The tag hashes the class with gwJid and gwId, so tasks for the same gateway JID and id
        // pair get equal tags.
        this.tag = TextHelper.sha1Key(CleanGWMeminfoTask.class, gwJid, gwId);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.gwJid = gwJid;
        this.gwId = gwId;
    }

    /**
     * Throws am when the reply is null, or when its type equals g.d, in which case it carries the
     * reply's y() value. Any other reply counts as success and returns normally.
     */
    private void sendRequest() throws am {
        ak con = this.connection.getConnection();
        QueryIq iq = new QueryIq();
        iq.a(g.b);
        iq.n(con.p());
        iq.m(this.gwJid + "/GW");

        MemInfoIq cleanReq = new MemInfoIq();
        iq.addChild(cleanReq);

        // pc is built from the iq's v() value and the class d before the iq is handed to con.a, so
        // it exists before any answer to this iq can come in.
        m pc = con.a(new a_2(new e(iq.v()), new f(d.class)));
        con.a(iq);

        d response = (d) pc.a(aj.b());
        pc.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }
        // This runs for every non-null reply, error replies included, because it comes before the
        // type check.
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
        EventDispatcher5.getInstance().notifyFolderRenamed(this.gwId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "CleanGWMeminfoTask.run");
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            EventDispatcher5.getInstance().notifyGroupRemoved(this.gwId);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            String err = s.getString(R.string.unknown_error);
            // Only the "recipient-unavailable" condition switches to the connection's offline text
            // for gwJid. Any other am, including one with no condition, is turned into text by
            // streamErrorMessage, which overwrites the unknown_error default.
            if (null != xmppErrorCondition && xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("recipient-unavailable")) {
                err = this.connection.getOfflineMessage(this.gwJid);
            } else {
                err = s.streamErrorMessage(xmppError);
            }
            EventDispatcher5.getInstance().notifyFolderRenamed(this.gwId, err);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyFolderRenamed(this.gwId, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyFolderRenamed(this.gwId, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
