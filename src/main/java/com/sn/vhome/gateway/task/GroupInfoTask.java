/*
 * Sends a gateway one query that sets its portal mode and a batch of host entries built from two
 * contact lists, then reports the result through EventDispatcher5. sendRosterUpdate() turns the
 * added and removed lists into HostInfo entries. It sends them together with a DeviceInfoStanza
 * and waits for the reply with the same ID. run() calls notifyAttentionLists on success or
 * notifyAttentionListsText with an error text on failure. cancel() calls notifyAttentionListsText
 * with null, and stopKeepAlive() runs after every run().
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.BlacklistMode;
import com.sn.vhome.gateway.BlockState;
import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.List;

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

public class GroupInfoTask extends BaseTask {

    private static final String tag6 = GroupInfoTask.class
            .getCanonicalName();
    private XmppManager session;
    private String gwId;
    private String gwJid;
    private AttentionMode rosterOp;
    /**
     * Either list may be null, which simply adds no entries. The same references are handed back
     * unchanged to the dispatcher in every report.
     */
    private List<AccessEntry> addedContacts = null;
    private List<AccessEntry> removedContacts = null;

    /**
     * The tag is derived only from userJid and roomId, so the lists and rosterOp do not enter it.
     * userJid is stored as gwJid and roomId as gwId.
     */
    public GroupInfoTask(XmppManager session, String userJid,
                         String roomId, AttentionMode rosterOp,
                         List<AccessEntry> addedContacts,
                         List<AccessEntry> removedContacts) {
        super();
        super.tag = TextHelper.sha1Key(GroupInfoTask.class, userJid,
                roomId);
        super.setPriority(TaskGroup.mutual);
        super.setReplaceable(true);
        this.session = session;
        this.gwJid = userJid;
        this.gwId = roomId;
        this.rosterOp = rosterOp;
        this.addedContacts = addedContacts;
        this.removedContacts = removedContacts;
    }

    private void sendRosterUpdate() throws XMPPException {
        ak conn = session.getConnection();
        QueryIq iq = new QueryIq();
        DeviceInfoStanza deviceInfo = new DeviceInfoStanza();
        HostListIq list = new HostListIq();
        // From the added list, only non-null entries whose category is BlacklistMode.normal are
        // sent. Each is marked unblock with restricted type normal.
        if (addedContacts != null) {
            for (AccessEntry c : addedContacts) {
                if (c != null) {
                    if (c.category == BlacklistMode.normal) {
                        HostInfo hi = new HostInfo();
                        hi.setBlacklist(BlockState.unblock);
                        hi.setMac(c.mac);
                        hi.setRestrictedType(BlacklistMode.normal);
                        // A nick is added only when the entry is checked and its version is
                        // non-null.
                        if (c.checked && c.version != null) {
                            hi.setNickIfNotNull(c.version);
                        }
                        list.addHost(hi);
                    }
                }
            }
        }
        // Removed entries are not filtered by category. Every one is sent as unblock with
        // restricted type black. For example, added [A normal, B black, null] and removed [C]
        // produce hosts A (normal) and C (black), while B and the null are skipped.
        if (removedContacts != null) {
            for (AccessEntry c : removedContacts) {
                HostInfo hi = new HostInfo();
                hi.setBlacklist(BlockState.unblock);
                hi.setMac(c.mac);
                hi.setRestrictedType(BlacklistMode.black);
                if (c.checked && c.version != null) {
                    hi.setNickIfNotNull(c.version);
                }
                list.addHost(hi);
            }
        }
        // rosterOp travels in the DeviceInfoStanza, which is added alongside the host list in one
        // query.
        deviceInfo.setPortal(rosterOp);

        iq.addChild(deviceInfo, list);
        iq.a(g.b);
        iq.m(gwJid + "/GW");
        iq.n(conn.p());
        // The collector is created before sending and matches only IQ packets with this iq's ID
        // filter value.
        PacketCollector collector = conn.a(new AndFilter(new PacketIDFilter(iq.v()),
                new PacketTypeFilter(IQ.class)));
        conn.a(iq);
        IQ result = (IQ) collector.nextResult(SmackConfiguration.b());
        collector.a();

        // A null result means no reply arrived in time. keepAlive() follows only a received reply,
        // and a reply whose t() equals g.d still throws with result.y().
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
        EventDispatcher5.getInstance().notifyAttentionListsText(gwId,
                rosterOp, addedContacts, removedContacts, null);
    }

    @Override
    public void run() {
        Logger.debug(tag6, "SetGWBaseInfoTask.run");
        EventDispatcher5 dispatcher = EventDispatcher5
                .getInstance();
        NexucService service = session.getService();
        try {
            sendRosterUpdate();
            dispatcher.notifyAttentionLists(gwId, rosterOp,
                    addedContacts, removedContacts);
        } catch (XMPPException e) {
            e.printStackTrace();
            XMPPError error = e.a();
            // errorMsg is always assigned by one of the two branches below before it is sent.
            String errorMsg = null;
            // "recipient-unavailable" shows the offline message for gwJid. Any other
            // XMPPException, including a missing reply, goes through streamErrorMessage.
            if (error != null && error.a() != null
                    && "recipient-unavailable".equals(error.a())) {
                errorMsg = session.getOfflineMessage(gwJid);
            } else
                errorMsg = service.streamErrorMessage(e);
            dispatcher.notifyAttentionListsText(gwId, rosterOp,
                    addedContacts, removedContacts, errorMsg);

        } catch (IllegalStateException e) {
            // This catch has to precede the Exception catch, or it would be unreachable and fail
            // compilation.
            e.printStackTrace();
            dispatcher
                    .notifyAttentionListsText(gwId, rosterOp,
                            addedContacts, removedContacts,
                            service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            dispatcher
                    .notifyAttentionListsText(gwId, rosterOp,
                            addedContacts, removedContacts,
                            service.getString(R.string.unknown_error));
        } finally {
            session.stopKeepAlive();
        }
    }
}
