/*
 * Changes one strategy's background image type on the gateway. It loads the locally stored
 * strategy through StrategyDao and writes the new type into that strategy's private data. It then
 * sends the strategy id, the full private data and the name (the last two each through a_2.a) in a
 * yes-mode SET IQ and waits for the matching reply. run turns success into two notifications
 * carrying the new image type and failures into notifyGroupFive with an error message. cancel
 * sends notifyGroupFive with a null type and message.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.protocol.sw.Toggle;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.model.ne500.StrategyRecord;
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
import org.jivesoftware.smack.g.a_2;
import org.jivesoftware.smack.packet.IQ;

/**
 * Sends a strategy's background image type to the gateway.
 */
public class SetStrategyBgImgTask extends BaseTask {
    private static final String LOG_TAG = SetStrategyBgImgTask.class.getCanonicalName();

    private String gatewayId;
    private String deviceId;
    private String backImgType;
    private String strategyId;

    private XmppManager context;

    public SetStrategyBgImgTask(XmppManager context, String gatewayId, String deviceId, String strategyId, String backImgType) {
        this.tag = TextHelper.sha1Key(SetStrategyBgImgTask.class, gatewayId, deviceId, strategyId);
        // Marked replaceable. The tag omits backImgType, so successive image changes for one
        // strategy carry the same tag.
        this.setReplaceable(true);
        this.setPriority(TaskGroup.common);
        this.context = context;
        this.backImgType = backImgType;
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.strategyId = strategyId;
    }


    private void sendBgImgRequest() throws XMPPException {
        ak connection = context.getConnection();

        QueryIq iq = new QueryIq();
        iq.setType(IQ.Type.SET);
        iq.setFrom(connection.getUser());
        iq.setTo(gatewayId + "/GW");

        SwSceneRequest queryRequest = new SwSceneRequest();
        // Sets the mode to Toggle.yes, as SetStrategyInfoTask does; RemoveStrategyInfoTask sets an
        // operation instead.
        queryRequest.setMode(Toggle.yes);

        SceneItem item = new SceneItem();
        item.putAttribute(StrategyT.swStrategyID.getKey(), strategyId);

        // The database is read on the task's thread at send time. The private data sent therefore
        // reflects the stored record as it is when the task runs, not when it was built.
        StrategyDao dao = new StrategyDao(context.getContext());
        StrategyInfoRecord strategyRecord = dao.getStrategyById(strategyId);

        // When no stored record is found, only the strategy id goes out, with neither image type
        // nor name.
        if (strategyRecord != null) {
            // A strategy without private data gets a new one so the image type can still be sent.
            if (strategyRecord.getPrivateData() == null)
                strategyRecord.setPrivateData(new StrategyRecord.PrivateData());
            // Changes the record object returned by the DAO; nothing in this class writes it back
            // to the database.
            strategyRecord.getPrivateData().setBackImgType(backImgType);
            // The whole private-data JSON is sent, not just the image type, so the other private
            // fields travel along unchanged.
            item.putAttribute(StrategyT.swPrivate.getKey(), a_2.a(strategyRecord.getPrivateData().getJsonData().getBytes()));
        }

        // The name is attached only when a record exists and its name is non-null.
        if (strategyRecord != null && strategyRecord.getName() != null)
            item.putAttribute(StrategyT.swStrageyName.getKey(), a_2.a(strategyRecord.getName().getBytes()));

        queryRequest.addItem(item);
        iq.addChild(queryRequest);

        // The collector is registered before sendPacket and matches only IQ packets with this
        // request's packet id.
        PacketCollector collector = connection
                .createPacketCollector(new AndFilter(new PacketIDFilter(
                        iq.getPacketID()), new PacketTypeFilter(
                        IQ.class)));
        connection.sendPacket(iq);

        // Waits up to the Smack reply timeout; null means no reply arrived.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only after a reply, error replies included; run's finally block stops it.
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

        // Both the image type and the message are null here, while the failure paths in run pass
        // the requested type and an error text.
        EventDispatcher3.getInstance().notifyGroupFive(gatewayId, deviceId, strategyId, (String) null, null);
    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "SetStrategyBgImgTask.run");

        NexucService service = context.getService();

        try {
            sendBgImgRequest();

            // Both success notifications carry the requested image type and fire only after a
            // non-error reply.
            EventDispatcher3.getInstance().notifyStrategyCtlC(gatewayId, deviceId, strategyId, backImgType);
            EventDispatcher3.getInstance().notifyResultText(gatewayId, deviceId, strategyId, backImgType);

        } catch (XMPPException ex) {
            ex.printStackTrace();

            ex.getXMPPError();
            service.getString(R.string.unknown_error);

            // The message comes from service.getErrorMessage for this exception and is sent
            // alongside the requested image type.
            EventDispatcher3.getInstance().notifyGroupFive(gatewayId, deviceId, strategyId, backImgType, service.getErrorMessage(ex));

        } catch (IllegalStateException ise) {
            ise.printStackTrace();

            String error = service.getString(R.string.illegal_state);
            // IllegalStateException is caught ahead of the general branch, so it is reported with
            // the illegal_state string instead of unknown_error.
            EventDispatcher3.getInstance().notifyGroupFive(gatewayId, deviceId, strategyId, backImgType, error);

        } catch (Exception e) {
            e.printStackTrace();
            String defaultMessage = service.getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyGroupFive(gatewayId, deviceId, strategyId, backImgType, defaultMessage);
        } finally {
            // Runs on every path, including timeouts where keepAlive was never called.
            context.stopKeepAlive();
        }
    }
}
