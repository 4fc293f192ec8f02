/*
 * Sends a query to a gateway that marks one contact as subscribed or not, waits for the matching
 * reply, and reports the outcome through EventDispatcher5. The constructor only stores its inputs
 * and fixes the task tag. run() calls sendRosterSubscription(), then calls notifyFlag on success
 * or notifyGwAttentionFailed with a readable message on failure; cancel() reports the same failure
 * with a null message. stopKeepAlive() runs after every run(), whether or not the send threw.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.gateway.SubscribeState;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class AttentionTask extends BaseTask {

    private static final String tag2 = AttentionTask.class.getCanonicalName();
    private XmppManager session;
    private String contactJid;
    private String gwJid;
    private boolean subscribed;
    private String contactId;

    /**
     * The tag is derived from the class, gwJid, roomId and contactJid, so the subscribed flag does
     * not enter it. roomId is kept as contactId and only used when reporting results.
     */
    public AttentionTask(XmppManager session, String gwJid, String roomId,
                         String contactJid, boolean subscribed) {
        super();
        super.tag = TextHelper.sha1Key(AttentionTask.class, gwJid, roomId,
                contactJid);
        super.setPriority(TaskGroup.common);
        super.setReplaceable(true);
        this.session = session;
        this.gwJid = gwJid;
        this.contactId = roomId;
        this.contactJid = contactJid;
        this.subscribed = subscribed;
    }

    /**
     * The query goes to gwJid plus "/GW" and carries one HostInfo keyed by contactJid. true maps
     * to SubscribeState.subscribed, false to SubscribeState.none.
     */
    private void sendRosterSubscription() throws XMPPException {
        ak conn = session.getConnection();
        QueryIq iq = new QueryIq();
        iq.a(g.b);
        iq.n(conn.p());
        iq.m(gwJid + "/GW");
        HostInfo hi = new HostInfo();
        hi.setMac(contactJid);
        if (subscribed)
            hi.setSubscribed(SubscribeState.subscribed);
        else
            hi.setSubscribed(SubscribeState.none);
        iq.addChild(new HostListIq(hi));

        // The collector is registered before the query is sent, so a reply that arrives at once is
        // still caught; it accepts only IQ packets matching this iq's ID filter.
        PacketCollector collector = conn.a(new AndFilter(new PacketIDFilter(iq.v()),
                new PacketTypeFilter(IQ.class)));

        conn.a(iq);

        IQ result = (IQ) collector.nextResult(SmackConfiguration.b());

        collector.a();

        // A null result means no matching reply came within the wait, and the XMPPException then
        // carries no XMPPError. keepAlive() is only reached once a reply has arrived.
        if (result == null)
            throw new XMPPException("No response from the roster.");
        session.keepAlive();
        // Even a reply that did arrive fails the call when its t() equals g.d, and result.y() goes
        // into the thrown exception.
        if (result.t() == g.d)
            throw new XMPPException(result.y());
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher5.getInstance().notifyGwAttentionFailed(this.contactId,
                contactJid, (String) null);
    }

    @Override
    public void run() {
        Logger.debug(tag2, "SetAttentionTask.run");
        NexucService service = session.getService();
        try {
            sendRosterSubscription();
            EventDispatcher5.getInstance().notifyFlag(contactId,
                    contactJid, subscribed);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError error = e.a();
            String errorMsg = service.getString(R.string.unknown_error);
            // A "recipient-unavailable" error shows the session's offline message for gwJid. Any
            // other XMPPException, including the no-reply case, is turned into text by
            // streamErrorMessage.
            if (error != null && "recipient-unavailable".equals(error.a())) {
                errorMsg = session.getOfflineMessage(gwJid);
            } else
                errorMsg = service.streamErrorMessage(e);
            EventDispatcher5.getInstance().notifyGwAttentionFailed(contactId,
                    contactJid, errorMsg);
        } catch (IllegalStateException e) {
            // This catch has to stay ahead of the generic Exception catch; placed after it, it
            // would be unreachable and would not compile.
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(contactId,
                    contactJid, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyGwAttentionFailed(contactId,
                    contactJid, service.getString(R.string.unknown_error));
        } finally {
            session.stopKeepAlive();
        }
    }
}
