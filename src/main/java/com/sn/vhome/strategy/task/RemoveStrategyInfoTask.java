/*
 * Deletes one strategy on a gateway. It sends an XMPP SET IQ whose scene request carries the
 * delete operation and the strategy id, then blocks until a reply with the same packet id arrives
 * or the reply timeout passes. run drives the exchange: on success it fires two EventDispatcher3
 * notifications, and on failure it fires notifyKeyUpdate with a message chosen by exception type.
 * The finally block in run stops the keep-alive that a received reply starts.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.QueryOpIq;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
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

/**
 * delete strategy
 *
 */
public class RemoveStrategyInfoTask extends BaseTask {
    private static final String LOG_TAG = RemoveStrategyInfoTask.class.getCanonicalName();

    private String gatewayId;
    private String deviceId;
    private String strategyId;

    private XmppManager context;

    public RemoveStrategyInfoTask(XmppManager context, String gatewayId, String deviceId, String strategyId) {
        // The tag is built from the class and all three ids, so removals of the same strategy on
        // the same gateway and device get the same key.
        this.tag = TextHelper.sha1Key(RemoveStrategyInfoTask.class, gatewayId, deviceId, strategyId);
        this.setPriority(TaskGroup.common);

        this.context = context;
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.strategyId = strategyId;
    }

    private void sendRemoveRequest() throws XMPPException {
        ak connection = context.getConnection();

        QueryOpIq iq = new QueryOpIq();
        iq.setType(IQ.Type.SET);
        iq.setFrom(connection.getUser());
        // The gateway id gets the fixed resource "/GW" appended; for example "gw1@host" becomes
        // "gw1@host/GW".
        iq.setTo(gatewayId + "/GW");

        SwSceneRequest queryRequest = new SwSceneRequest();
        queryRequest.setOp(OperationType.del);

        SceneItem item = new SceneItem();
        item.putAttribute(StrategyT.swStrategyID.getKey(), strategyId);
        queryRequest.addItem(item);
        iq.addChild(queryRequest);

        // The collector is registered before sendPacket so that a fast reply cannot arrive while
        // nothing is listening. It accepts only IQ packets carrying this request's packet id.
        PacketCollector collector = connection
                .createPacketCollector(new AndFilter(new PacketIDFilter(
                        iq.getPacketID()), new PacketTypeFilter(
                        IQ.class)));
        connection.sendPacket(iq);

        // Blocks this thread for up to the Smack reply timeout. A null result means no matching IQ
        // arrived in time.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

        // Cancelled right after the wait, whether or not a reply came, so the collector stops
        // gathering packets.
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only once the gateway has answered, including with an error reply. The finally
        // block in run stops it again.
        context.keepAlive();

        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException(response.getError());
        }
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();

        // Listeners get the gateway and device with a null strategy id and a null message. The
        // failure paths in run fill in both.
        EventDispatcher3.getInstance().notifyKeyUpdate(gatewayId, deviceId, null, null);
    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "RemoveStrategyInfoTask.run");

        NexucService service = context.getService();

        try {
            sendRemoveRequest();

            // Both notifications fire only after the gateway returned a non-error reply.
            EventDispatcher3.getInstance().notifyStrategyAction(gatewayId, deviceId, strategyId);
            EventDispatcher3.getInstance().notifyDeviceLogKey(gatewayId, deviceId, strategyId);

        } catch (XMPPException ex) {
            ex.printStackTrace();

            ex.getXMPPError();
            service.getString(R.string.unknown_error);

            // The text passed to listeners comes from service.getErrorMessage for this exception.
            EventDispatcher3.getInstance().notifyKeyUpdate(gatewayId, deviceId, strategyId, service.getErrorMessage(ex));

        } catch (IllegalStateException ise) {
            ise.printStackTrace();

            // IllegalStateException is caught before the general Exception branch, so it is
            // reported with the illegal_state string rather than unknown_error.
            String error = service.getString(R.string.illegal_state);
            EventDispatcher3.getInstance().notifyKeyUpdate(gatewayId, deviceId, strategyId, error);

        } catch (Exception e) {
            e.printStackTrace();
            String defaultMessage = service.getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyKeyUpdate(gatewayId, deviceId, strategyId, defaultMessage);
        } finally {
            // Runs after success and after every failure, including a timeout where keepAlive was
            // never reached.
            context.stopKeepAlive();
        }
    }
}
