/*
 * Asks a gateway to delete recorded audit data, optionally narrowed to one MAC, and reports the
 * outcome to ContactListenerDispatcher. run calls sendRequest, which builds a SET query holding an
 * RdatIq with the del operation and sends it to the gateway's "/GW" resource. sendRequest then
 * waits for the IQ reply with the same packet ID and turns a missing or error reply into an
 * XMPPException. run reports success through notifyTextPair and every failure through
 * notifyTextTriple, keyed by deviceId and filter; cancel also uses notifyTextTriple.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.xml.RdatIq;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.ContactListenerDispatcher;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;

public class ClearAuditTask extends BaseTask {

    private final static String TAG = ClearAuditTask.class.getCanonicalName();

    private String deviceId;
    private String nodeId;
    private XmppManager connection;
    private String filter;

    public ClearAuditTask(XmppManager connection, String nodeId, String deviceId,
            String filter) {
        super();

        // The tag hashes nodeId and filter but not deviceId, so two clear requests for the same
        // gateway and MAC share a tag even when their devices differ.
        this.tag = TextHelper.sha1Key(ClearAuditTask.class, nodeId, filter);
        this.setPriority(TaskGroup.mutual);

        this.connection = connection;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
        this.filter = filter;
    }

    private void sendRequest() throws XMPPException {

        ak conn = this.connection.getConnection();
        QueryOpIq query = new QueryOpIq();
        query.setType(IQ.Type.SET);
        query.setFrom(conn.p());
        query.setTo(nodeId + "/GW");

        RdatIq rdatIq = new RdatIq();
        // This reads the filter field. The local AndFilter named filter further down hides the
        // field only from its own declaration onward. With a null filter no MAC is set, so the
        // delete is not narrowed to one MAC.
        if (filter != null) {
            rdatIq.setMac(filter);
        }
        // 操作
        rdatIq.setOperation(OperationType.del);
        query.addChild(rdatIq);

        AndFilter filter = new AndFilter(new PacketIDFilter(query.getPacketID()),
                new PacketTypeFilter(IQ.class));
        // The collector matches only IQ packets that carry this query's packet ID, so other
        // traffic on the connection is not taken as the reply.
        PacketCollector collector = conn.a(filter);
        conn.a(query);
        // nextResult returns null when no reply arrives within the reply timeout, and that case
        // throws below without calling keepAlive.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        } else if (response.getType() == IQ.Type.ERROR) {
            // keepAlive runs for every reply that arrived, whether it is an error or a success;
            // only the timeout path skips it.
            connection.keepAlive();
            throw new XMPPException(response.getError());
        }
        connection.keepAlive();
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // A cancelled task reports through the same failure callback that run uses, with a null
        // message.
        ContactListenerDispatcher.getInstance().notifyTextTriple(deviceId,
                filter, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "ClearAuditTask.run");
        NexucService service = connection.getService();
        try {
            sendRequest();
            ContactListenerDispatcher.getInstance().notifyTextPair(deviceId,
                    filter);
        } catch (XMPPException e) {
            e.printStackTrace();
            String errMsg = null;
            XMPPError yerr = e.getXMPPError();

            String unknownMsg = service.getString(R.string.unknown_error);
            // "recipient-unavailable" is reported as the gateway's offline text and
            // "feature-not-implemented" as a fixed resource string. Anything else goes through
            // streamErrorMessage, including the timeout and a missing XMPPError.
            if (yerr != null && "recipient-unavailable".equals(yerr.getCondition())) {
                errMsg = connection.getOfflineMessage(nodeId);
            } else if (yerr != null && yerr.getCondition() != null && yerr.getCondition().equals("feature-not-implemented")) {
                errMsg = service.getString(R.string.feature_not_implemented_bak);
            } else {
                errMsg = service.streamErrorMessage(e);
            }

            ContactListenerDispatcher.getInstance().notifyTextTriple(deviceId,
                    this.filter, errMsg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ContactListenerDispatcher.getInstance()
                    .notifyTextTriple(
                            deviceId,
                            this.filter,
                            service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            ContactListenerDispatcher.getInstance().notifyTextTriple(deviceId,
                    this.filter, service.getString(R.string.unknown_error));
        } finally {
            // stopKeepAlive runs after every outcome, success or any failure.
            connection.stopKeepAlive();
        }
    }
}
