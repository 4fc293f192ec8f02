/*
 * Sends an UpgradeRequest SET IQ to a gateway's "/GW" resource and reports the outcome through
 * DeviceEventHub. sendRequest waits for the reply with the same packet ID and throws XMPPException
 * on timeout or an error reply. run reports success through notifyFieldRemoved and every failure
 * through notifyFieldChanged with a message; cancel uses notifyFieldChanged with a null message.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.UpgradeRequest;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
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

public class UpgradeGatewayTask extends BaseTask {
    private final static String TAG = UpgradeGatewayTask.class.getCanonicalName();

    private String nodeId;
    private XmppManager connection;

    public UpgradeGatewayTask(XmppManager connection, String nodeId) {
        super();

        // The tag depends only on nodeId, so two upgrade tasks for the same gateway share a tag.
        this.tag = TextHelper.sha1Key(UpgradeGatewayTask.class, nodeId);
        this.setPriority(TaskGroup.mutual);

        this.connection = connection;
        this.nodeId = nodeId;
    }

    private void sendRequest() throws XMPPException {

        ak conn = this.connection.getConnection();

        UpgradeRequest request = new UpgradeRequest();
        request.setType(IQ.Type.SET);
        // For nodeId "n1" the request goes to "n1/GW".
        request.setTo(nodeId + "/GW");
        request.setFrom(conn.p());

        // Only IQ packets with this request's packet ID count as the reply.
        AndFilter filter = new AndFilter(new PacketIDFilter(request.getPacketID()),
                new PacketTypeFilter(IQ.class));
        PacketCollector collector = conn.a(filter);

        conn.a(request);
        // A null result means the reply timeout expired; it throws without calling keepAlive.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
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
        DeviceEventHub.getInstance().notifyFieldChanged(nodeId, null);
    }

    @Override
    public void run() {

        Logger.debug(TAG, "UpgradeGWTask.run");
        NexucService service = connection.getService();
        try {
            sendRequest();
            DeviceEventHub.getInstance().notifyFieldRemoved(nodeId);
        } catch (XMPPException e) {
            // This handler reports without printing the stack trace, unlike the two handlers
            // below.
            String errMsg = null;
            XMPPError yerr = e.getXMPPError();
            // "recipient-unavailable" yields the gateway's offline text.
            if (yerr != null && yerr.getCondition() != null && "recipient-unavailable".equals(yerr.getCondition())) {
                String offlineMsg = connection.getOfflineMessage(nodeId);
                errMsg = offlineMsg;
            } else if (yerr != null && yerr.getCondition() != null && "not-acceptable".equals(yerr.getCondition())) {
                errMsg = service.getString(R.string.updating);
            } else {
                errMsg = service.streamErrorMessage(e);
            }
            DeviceEventHub.getInstance().notifyFieldChanged(nodeId, errMsg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            DeviceEventHub.getInstance().notifyFieldChanged(nodeId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            DeviceEventHub.getInstance().notifyFieldChanged(nodeId, service.getString(R.string.unknown_error));
        } finally {
            // stopKeepAlive runs after success and after every failure path.
            connection.stopKeepAlive();
        }
    }
}
