/*
 * Sends a RebootIq to the "/GW" resource of gwJid and waits for one reply of class d. The outcome
 * is reported through EventDispatcher5, keyed by gwJid rather than a gateway id: notifyAdded on
 * success, notifyTaskChanged with a message on failure, and notifyTaskChanged with null on cancel.
 * Unlike the query-based gateway tasks, the stanza is sent with no sender set through n() and no
 * child element.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.connection.iq.gateway.RebootIq;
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

public class SetGWRebootTask extends BaseTask {
    private static final String TAG = SetGWRebootTask.class.getCanonicalName();

    private XmppManager connection;
    private String gwJid;

    public SetGWRebootTask(XmppManager connection, String gwJid) {
        // Only gwJid feeds the tag, so every reboot task for the same gateway JID carries the same
        // tag.
        this.tag = TextHelper.sha1Key(SetGWRebootTask.class, gwJid);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.gwJid = gwJid;
    }

    /**
     * A null reply, or a reply whose type equals g.d, becomes an am. The latter carries
     * response.y(). Every other reply returns normally.
     */
    private void sendRequest() throws am {
        ak con = this.connection.getConnection();
        RebootIq reboot = new RebootIq();
        reboot.a(g.b);
        reboot.m(this.gwJid + "/GW");

        m pc = con.a(new a_2(new e(reboot.v()), new f(d.class)));
        con.a(reboot);

        d response = (d) pc.a(aj.b());
        pc.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }
        // Called before the error-type check, so an error reply still starts keep-alive. run's
        // finally always makes the matching stopKeepAlive call.
        this.connection.keepAlive();
        if (response.t() == g.d)
            throw new am(response.y());
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancel uses the same notifyTaskChanged call as failures, with a null message instead of
        // error text.
        EventDispatcher5.getInstance().notifyTaskChanged(this.gwJid, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetGWRebootTask.run");
        NexucService s = this.connection.getService();
        try {
            this.sendRequest();
            EventDispatcher5.getInstance().notifyAdded(this.gwJid);
        } catch (am xmppError) {
            xmppError.printStackTrace();
            y xmppErrorCondition = xmppError.a();
            String msg = s.getString(R.string.unknown_error);
            // Example: an am whose condition a() is "recipient-unavailable" yields
            // getOfflineMessage(gwJid). An am with a null condition, or any other condition
            // string, goes to streamErrorMessage.
            if (null != xmppErrorCondition && xmppErrorCondition.a() != null && xmppErrorCondition.a().equals("recipient-unavailable")) {
                msg = this.connection.getOfflineMessage(this.gwJid);
            } else {
                msg = s.streamErrorMessage(xmppError);
            }
            EventDispatcher5.getInstance().notifyTaskChanged(this.gwJid, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyTaskChanged(this.gwJid, s.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyTaskChanged(this.gwJid, s.getString(R.string.unknown_error));
        } finally {
            this.connection.stopKeepAlive();
        }
    }
}
