/*
 * Changes the notify setting that a gateway holds for one contact and reports the result to
 * ContactListenerDispatcher. run() sends a single query carrying the NotifyMode, waits for the
 * reply with the same ID, then calls notifyStatus on success or notifyResultDetail with an error
 * text on failure. cancel() calls notifyResultDetail with a null text, so listeners get one
 * closing call either way. stopKeepAlive() runs after every run().
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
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

public class ConfigTask extends BaseTask {

    private static final String tag4 = ConfigTask.class
            .getCanonicalName();
    private XmppManager session;
    private String contactJid;
    private String gwJid;
    private NotifyMode configKind;
    private String deviceId;


    /**
     * The tag uses only gwJid and contactJid, so tasks that differ only in configKind or deviceId
     * share it. deviceId is never sent; it only labels the results.
     */
    public ConfigTask(XmppManager session, String gwJid,
                      String deviceId, String contactJid, NotifyMode configKind) {
        super();
        super.tag = TextHelper.sha1Key(ConfigTask.class,
                gwJid, contactJid);
        super.setPriority(TaskGroup.mutual);
        super.setReplaceable(true);
        this.session = session;
        this.gwJid = gwJid;
        this.contactJid = contactJid;
        this.deviceId = deviceId;
        this.configKind = configKind;
    }

    /**
     * The HostInfo is keyed by contactJid and carries configKind. The query is addressed to gwJid
     * plus "/GW".
     */
    private void sendConfigUpdate() throws XMPPException {
        ak conn = session.getConnection();
        QueryIq iq = new QueryIq();
        iq.a(g.b);
        iq.n(conn.p());
        iq.m(gwJid + "/GW");
        HostInfo hi = new HostInfo();
        hi.setMac(contactJid);
        hi.setNotify(configKind);
        iq.addChild(new HostListIq(hi));
        // The collector is created before the send, and its filter admits only IQ packets matching
        // this iq's ID filter.
        PacketCollector collector = conn.a(new AndFilter(new PacketIDFilter(iq.v()),
                new PacketTypeFilter(IQ.class)));
        conn.a(iq);
        IQ result = (IQ) collector.nextResult(SmackConfiguration.b());
        collector.a();
        // A missing reply becomes an XMPPException without an XMPPError. keepAlive() happens only
        // after a reply arrives, and a reply whose t() equals g.d is still turned into an
        // exception.
        if (result == null)
            throw new XMPPException("No response from the roster.");
        session.keepAlive();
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
        ContactListenerDispatcher.getInstance().notifyResultDetail(deviceId,
                contactJid, null);
    }

    @Override
    public void run() {
        Logger.debug(tag4, "SetConfigTask.run");
        NexucService service = session.getService();
        try {
            sendConfigUpdate();
            // configKind is reported back only after the gateway has answered without the g.d
            // case.
            ContactListenerDispatcher.getInstance().notifyStatus(deviceId,
                    contactJid, configKind);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError error = e.a();
            String errorMsg = service.getString(R.string.unknown_error);
            // For "recipient-unavailable" the message is the session's offline text for gwJid.
            // Otherwise streamErrorMessage builds it, including for the no-reply case.
            if (error != null && "recipient-unavailable".equals(error.a())) {
                errorMsg = session.getOfflineMessage(gwJid);
            } else
                errorMsg = service.streamErrorMessage(e);
            ContactListenerDispatcher.getInstance().notifyResultDetail(deviceId,
                    contactJid, errorMsg);
        } catch (IllegalStateException e) {
            // Kept before the generic Exception catch, which would otherwise make it unreachable.
            e.printStackTrace();
            ContactListenerDispatcher.getInstance().notifyResultDetail(deviceId,
                    contactJid,
                    service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            ContactListenerDispatcher.getInstance().notifyResultDetail(deviceId,
                    contactJid,
                    service.getString(R.string.unknown_error));
        } finally {
            session.stopKeepAlive();
        }
    }
}
