/*
 * Sends a grant answer, made of a result and an identity, to a node's vhome JID, and tells
 * UiEventDispatcher whether it went through, keyed by requestId. run calls sendRequest, which
 * wraps a GrantStanza in a SET query, waits for the IQ reply with the same packet ID, and throws
 * XMPPException on timeout or an error reply. Success calls notifyCommand with the payload that
 * was sent. Every failure, and cancel, calls notifyResponseFailed; cancel passes a null message.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.ActionType;
import com.sn.vhome.xml.GrantIdentity;
import com.sn.vhome.xml.GrantResult;
import com.sn.vhome.xml.GrantStanza;
import com.sn.vhome.xml.MucQueryIq;
import com.sn.vhome.model.message.JidUtils;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.UiEventDispatcher;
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

public class DeviceResponseTask extends BaseTask {

    private final static String TAG = DeviceResponseTask.class.getCanonicalName();

    private XmppManager connection;
    private String nodeId;
    private ActionType action;
    private String responseId;
    private GrantResult payload;
    private GrantIdentity header;
    /**
     * Only used to key the UI callbacks; it is never sent to the node.
     */
    private int requestId;

    public DeviceResponseTask(XmppManager connection, String nodeId, ActionType action, String id, GrantResult result, GrantIdentity header, int requestId) {
        super();

        // requestId is part of the tag, so answers with the same node and id but different request
        // numbers get different tags.
        this.tag = TextHelper.sha1Key(DeviceResponseTask.class, nodeId, id, String.valueOf(requestId));
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);

        this.connection = connection;
        this.nodeId = nodeId;
        this.action = action;
        this.responseId = id;
        this.payload = result;
        this.header = header;
        this.requestId = requestId;
    }

    private void sendRequest() throws XMPPException {

        ak conn = this.connection.getConnection();

        MucQueryIq query = new MucQueryIq();
        GrantStanza stanza = new GrantStanza();
        // The stanza names responseId as its node; nodeId is used only to build the destination
        // JID.
        stanza.setNodeId(this.responseId);
        stanza.setType(this.action);

        query.setTo(JidUtils.toVhomeJid(nodeId));
        stanza.setResult(payload);
        stanza.setIdentity(header);
        query.addChild(stanza);
        query.setType(IQ.Type.SET);

        AndFilter filter = new AndFilter(new PacketIDFilter(query.getPacketID()),
                new PacketTypeFilter(IQ.class));
        // The filter accepts only IQ packets whose ID matches this query, so other traffic is not
        // taken as the reply.
        PacketCollector collector = conn.a(filter);
        conn.a(query);
        // A null result means the reply timeout expired; it becomes an XMPPException without a
        // keepAlive call.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the server.");
        } else if (response.getType() == IQ.Type.ERROR) {
            // keepAlive runs for every reply that arrived, whether it is an error or a success.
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
        UiEventDispatcher.getInstance().notifyResponseFailed(this.requestId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "DeviceResponse.run");
        NexucService service = connection.getService();
        try {
            sendRequest();
            // The UI receives the same payload object that was sent, not anything read from the
            // reply.
            UiEventDispatcher.getInstance().notifyCommand(this.requestId, this.payload);
        } catch (XMPPException e) {
            e.printStackTrace();
            String errMsg = null;
            XMPPError yerr = e.getXMPPError();

            // For "recipient-unavailable" the offline text is looked up by responseId rather than
            // nodeId. Every other XMPP failure, including a timeout, goes through
            // streamErrorMessage.
            if (yerr != null && "recipient-unavailable".equals(yerr.getCondition())) {
                String offlineMsg = connection.getOfflineMessage(responseId);
                errMsg = offlineMsg;
            } else {
                errMsg = service.streamErrorMessage(e);
            }
            UiEventDispatcher.getInstance().notifyResponseFailed(this.requestId, errMsg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            UiEventDispatcher.getInstance().notifyResponseFailed(this.requestId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            UiEventDispatcher.getInstance().notifyResponseFailed(this.requestId, service.getString(R.string.unknown_error));
        } finally {
            // stopKeepAlive runs after success, the timeout and every failure path alike.
            connection.stopKeepAlive();
        }
    }

}
