/*
 * Pushes a full strategy definition to the gateway. The caller's StrategyInfoRecord is flattened
 * into one scene item of a yes-mode SET IQ: the enable flag and type go as plain text, the name,
 * description and private data go through a_2.a, and the sub-devices and expression are Base64
 * encoded without line wrapping. sendInfoRequest then waits for the reply with the request's
 * packet id. run reports success with two notifications carrying the record, and any failure with
 * notifyStrategyDetailWithTag carrying the record and a message. The task is replaceable and
 * tagged by gateway, device and strategy.
 */
package com.sn.vhome.strategy.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.protocol.sw.Toggle;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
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
import org.json.JSONException;

public class SetStrategyInfoTask extends BaseTask {
    private static final String LOG_TAG = SetStrategyInfoTask.class.getCanonicalName();

    private String gatewayId;
    private String deviceId;
    private String strategyId;

    /**
     * Read only while the request is being built, so any change made to the record between
     * construction and run is what gets sent. It must be non-null: sendInfoRequest dereferences it
     * without a check, and the resulting NullPointerException is reported as unknown_error.
     */
    private StrategyInfoRecord strategyRecord = null;

    private XmppManager context;

    public SetStrategyInfoTask(XmppManager context, String gatewayId, String deviceId, String strategyId, StrategyInfoRecord strategyRecord) {
        this.tag = TextHelper.sha1Key(SetStrategyInfoTask.class, gatewayId, deviceId, strategyId);
        this.setReplaceable(true);
        this.setPriority(TaskGroup.common);
        this.context = context;
        this.strategyRecord = strategyRecord;
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.strategyId = strategyId;
    }

    private void sendInfoRequest() throws XMPPException, JSONException {
        ak connection = context.getConnection();

        QueryIq iq = new QueryIq();
        iq.setType(IQ.Type.SET);
        iq.setFrom(connection.getUser());
        iq.setTo(gatewayId + "/GW");

        SwSceneRequest queryRequest = new SwSceneRequest();
        queryRequest.setMode(Toggle.yes);

        SceneItem item = new SceneItem();
        // The strategy id comes from the constructor argument, not from the record.
        item.putAttribute(StrategyT.swStrategyID.getKey(), strategyId);

        // Each optional field is read once and attached only if non-null; a null field is left out
        // rather than sent empty.
        String strategyName = strategyRecord.getName();
        String description = strategyRecord.getDescription();
        String expression = strategyRecord.getExpression();
        String subDevice = strategyRecord.getSubDevicesStr();

        // The enable flag is always sent, as "1" or "0".
        item.putAttribute(StrategyT.swEnable.getKey(), strategyRecord.isEnable() ? "1" : "0");

        String strategyType = strategyRecord.getStrategyType();

        if (strategyType != null)
            item.putAttribute(StrategyT.swStrategyType.getKey(), strategyType);
        if (strategyName != null)
            item.putAttribute(StrategyT.swStrageyName.getKey(), a_2.a(strategyName.getBytes()));
        if (description != null)
            item.putAttribute(StrategyT.swDescription.getKey(), a_2.a(description.getBytes()));
        // For example, a sub-device string "ab" is sent as "YWI=".
        if (subDevice != null)
            item.putAttribute(StrategyT.swSubDevices.getKey(), new String(Base64.encode(subDevice.getBytes(), Base64.NO_WRAP)));
        // The private-data JSON is attached only when the record has private data.
        if (strategyRecord.getPrivateData() != null)
            item.putAttribute(StrategyT.swPrivate.getKey(), a_2.a(strategyRecord.getPrivateData().getJsonData().getBytes()));

        item.putAttribute(StrategyT.swEnable.getKey(), strategyRecord.isEnable() ? "1" : "0");
        if (strategyType != null)
            item.putAttribute(StrategyT.swStrategyType.getKey(), strategyType);
        // The expression is Base64 encoded on one line, like the sub-devices.
        if (expression != null)
            item.putAttribute(StrategyT.swExpression.getKey(), new String(Base64.encode(expression.getBytes(), Base64.NO_WRAP)));

        queryRequest.addItem(item);
        iq.addChild(queryRequest);

        // The collector is registered before sendPacket and accepts only IQ packets with this
        // request's packet id.
        PacketCollector collector = connection
                .createPacketCollector(new AndFilter(new PacketIDFilter(
                        iq.getPacketID()), new PacketTypeFilter(
                        IQ.class)));
        connection.sendPacket(iq);

        // Blocks for up to the Smack reply timeout; null means no reply arrived.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only after a reply; run's finally block stops it.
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

        // Everything except the gateway and device is null here, while the failure paths in run
        // pass the id, the record and a message.
        EventDispatcher3.getInstance().notifyStrategyDetailWithTag(gatewayId, deviceId, null, null, null);
    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "SetStrategyInfoTask.run");

        NexucService service = context.getService();

        try {
            sendInfoRequest();

            // Both notifications fire only after a non-error reply and receive the same record
            // object that was sent.
            EventDispatcher3.getInstance().notifyStrategyInfoUpdate(gatewayId, deviceId, strategyId, strategyRecord);
            EventDispatcher3.getInstance().notifyStrategyActionInfo(gatewayId, deviceId, strategyId, strategyRecord);

        } catch (XMPPException ex) {
            ex.printStackTrace();

            ex.getXMPPError();
            service.getString(R.string.unknown_error);

            // The message comes from service.getErrorMessage for this exception.
            EventDispatcher3.getInstance().notifyStrategyDetailWithTag(gatewayId, deviceId, strategyId, strategyRecord, service.getErrorMessage(ex));

        } catch (IllegalStateException ise) {
            ise.printStackTrace();

            String error = service.getString(R.string.illegal_state);
            // IllegalStateException is caught ahead of the general branch and reported with the
            // illegal_state string.
            EventDispatcher3.getInstance().notifyStrategyDetailWithTag(gatewayId, deviceId, strategyId, strategyRecord, error);

        } catch (Exception e) {
            e.printStackTrace();
            String defaultMessage = service.getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyStrategyDetailWithTag(gatewayId, deviceId, strategyId, strategyRecord, defaultMessage);
        } finally {
            // Runs on every path, including timeouts where keepAlive was never called.
            context.stopKeepAlive();
        }
    }
}
