/*
 * Asks a gateway to put one contact on, or take it off, a restricted list, then reports the result
 * through EventDispatcher5. The constructor normalises the user JID and stores the list type and
 * block action. run() calls sendBlockUpdate(), which sends one query and waits for the reply with
 * the same ID. run() then calls notifyBlacklist on success or notifyBlacklistText with an error
 * text on failure. cancel() calls notifyBlacklistText with a null text, and stopKeepAlive() runs
 * after every run().
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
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

public class BlockListTask extends BaseTask {

    private static final String tag3 = BlockListTask.class.getCanonicalName();
    private XmppManager session;
    private String userJid;
    private String contactId;
    private BlacklistMode listType;
    private String gwId;
    private BlockState blockAction;


    /**
     * The tag is built only from userJid and contactJid, so listType, blockAction and gwId do not
     * change it. Two tasks for the same pair get the same inputs to sha1Key even when one blocks
     * and the other unblocks.
     */
    public BlockListTask(XmppManager session, String userJid,
                         String gwId, String contactJid, BlacklistMode listType,
                         BlockState blockAction) {
        super();
        super.tag = TextHelper.sha1Key(BlockListTask.class, userJid,
                contactJid);
        super.setPriority(TaskGroup.mutual);
        super.setReplaceable(true);
        this.session = session;
        // a bare name gets the XMPP service domain appended
        if (userJid.indexOf('@') > 0)
            this.userJid = userJid;
        else
            this.userJid = userJid
                    + "@"
                    + session.getPrefs().getString(
                    "XMPP_SERVICE_NAME", "");
        this.contactId = contactJid;
        this.listType = listType;
        this.gwId = gwId;
        this.blockAction = blockAction;
    }

    /**
     * The query is addressed to the normalised userJid plus "/GW". Its single HostInfo carries
     * contactId as the mac, the list type and the block action.
     */
    private void sendBlockUpdate() throws XMPPException {
        ak conn = session.getConnection();
        QueryIq iq = new QueryIq();
        iq.n(conn.p());
        iq.m(this.userJid + "/GW");
        iq.a(g.b);
        HostInfo hi = new HostInfo();
        HostListIq hl = new HostListIq();
        hi.setMac(contactId);
        hi.setRestrictedType(listType);
        hi.setBlacklist(blockAction);
        hl.addHost(hi);
        iq.addChild(hl);
        // The filter is attached before sending so the reply cannot slip past. It keeps only IQ
        // packets matching this iq's ID filter.
        PacketCollector collector = conn.a(new AndFilter(new PacketIDFilter(iq.v()),
                new PacketTypeFilter(IQ.class)));
        conn.a(iq);
        // The collector is released once the wait is over.
        IQ result = (IQ) collector.nextResult(SmackConfiguration.b());
        collector.cancel();
        // A null result means the wait ended without a matching reply. keepAlive() is reached only
        // when a reply exists, and a reply whose t() equals g.d still fails with result.y().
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
        EventDispatcher5.getInstance().notifyBlacklistText(gwId,
                contactId, listType, blockAction, null);
    }

    @Override
    public void run() {
        Logger.debug(tag3, "blklistTask.run");
        NexucService service = session.getService();
        try {
            sendBlockUpdate();
            EventDispatcher5.getInstance().notifyBlacklist(
                    gwId, contactId, listType, blockAction);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError error = e.a();
            String errorMsg = service.getString(R.string.unknown_error);
            // The offline message is looked up for userJid, not for gwId. Every other
            // XMPPException, including the missing reply, goes through streamErrorMessage.
            if (error != null && "recipient-unavailable".equals(error.a())) {
                errorMsg = session.getOfflineMessage(userJid);
            } else
                errorMsg = service.streamErrorMessage(e);
            EventDispatcher5.getInstance().notifyBlacklistText(
                    gwId, contactId, listType, blockAction,
                    errorMsg);
        } catch (IllegalStateException e) {
            // This catch must come before the Exception catch, or it could not compile.
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(
                    gwId, contactId, listType, blockAction,
                    service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyBlacklistText(
                    gwId, contactId, listType, blockAction,
                    service.getString(R.string.unknown_error));
        } finally {
            session.stopKeepAlive();
        }
    }
}
