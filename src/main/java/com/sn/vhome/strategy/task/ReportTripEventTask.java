/*
 * Publishes a trip log to the server as a SET pubsub IQ and waits for the reply with the same
 * packet id, using the collector-then-send pattern of the strategy tasks. run reports no outcome
 * to any listener: every exception is printed and swallowed, and the keep-alive is stopped in all
 * cases.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.ScenePubsubRequest;
import com.sn.vhome.model.TripLog;
import com.sn.vhome.service.NexucService;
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
 * 上传旅程设置
 */
public class ReportTripEventTask extends BaseTask {
    private static final String LOG_TAG = ReportTripEventTask.class.getCanonicalName();

    private XmppManager context;
    private TripLog tripEvent;

    public ReportTripEventTask(XmppManager context, TripLog tripEvent) {
        // The tag depends only on the trip event's type code. Two reports of the same type
        // therefore share a tag, whatever their other content.
        this.tag = TextHelper.sha1Key(ReportTripEventTask.class, tripEvent.getType().getCode());
        this.setPriority(TaskGroup.common);

        this.context = context;
        this.tripEvent = tripEvent;
    }

    private void sendTripRequest() throws XMPPException {
        ak connection = context.getConnection();

        ScenePubsubRequest pubsubRequest = new ScenePubsubRequest();
        // Unlike the gateway tasks, no from or to address is set on this request.
        pubsubRequest.setScene(tripEvent);

        pubsubRequest.setType(IQ.Type.SET);

        // The collector is registered before sending so that the reply with this packet id cannot
        // be missed.
        PacketCollector collector = connection.createPacketCollector(
                new AndFilter(new PacketIDFilter(pubsubRequest.getPacketID()),
                        new PacketTypeFilter(IQ.class)));
        connection.sendPacket(pubsubRequest);

        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

        collector.cancel();

        // A null result means the reply timeout expired without a matching IQ.
        if (response == null)
            throw new XMPPException("No response from the server.");

        // Reached only when a reply arrived; an ERROR reply also passes through here before it is
        // thrown.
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
    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "ReportTripEventTask.run");

        NexucService service = context.getService();

        try {
            sendTripRequest();

        } catch (XMPPException ex) {
            ex.printStackTrace();

            ex.getXMPPError();
            service.getErrorMessage(ex);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Called even when keepAlive was never reached, for example on a timeout or an
            // exception thrown before the send.
            context.stopKeepAlive();
        }
    }
}
