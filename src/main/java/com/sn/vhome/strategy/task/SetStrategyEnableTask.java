/*
 * Switches one strategy on or off at the gateway. When a map of sub-ids to flags is given, that
 * map is also sent as a Base64-encoded JSON array built by buildSIdsJson. sendEnableRequest builds
 * a SET IQ to the gateway's /GW resource, registers a collector for the reply with the same packet
 * id and waits for it. run reports success with two notifications and failure through
 * notifyFlaggedMapWithTag with a message, passing back the enabled flag, the map and the mode each
 * time. The mode goes only into the tag and the notifications; it is not part of the request.
 */
package com.sn.vhome.strategy.task;

import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;
import com.sn.vhome.model.ne500.StrategyInfoRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetStrategyEnableTask extends BaseTask {
    private static final String LOG_TAG = SetStrategyEnableTask.class.getCanonicalName();

    private String gatewayId;
    private String deviceId;
    private String strategyId;
    private boolean enabled;
    private int mode;
    private Map<String, Boolean> sIdEnables;

    /**
     * Filled in by the constructor with only the strategy id and the enabled flag.
     */
    private StrategyInfoRecord strategyRecord = null;

    private XmppManager context;

    public SetStrategyEnableTask(XmppManager context, String gatewayId, String deviceId, String strategyId, boolean enabled, Map<String, Boolean> sIdEnables, int mode) {
        // The mode is appended as text; for example mode 2 adds "2", so the same strategy gets
        // different tags in different modes. The enabled flag and the map are not part of the tag.
        this.tag = TextHelper.sha1Key(SetStrategyEnableTask.class, gatewayId, deviceId, strategyId, "" + mode);
        this.setPriority(TaskGroup.common);
        this.context = context;
        this.strategyId = strategyId;
        this.gatewayId = gatewayId;
        this.deviceId = deviceId;
        this.mode = mode;
        this.enabled = enabled;
        this.sIdEnables = sIdEnables;

        this.strategyRecord = new StrategyInfoRecord();
        this.strategyRecord.setStrategyId(strategyId);
        this.strategyRecord.setIsEnable(enabled);
    }

    private void sendEnableRequest() throws XMPPException {
        ak connection = context.getConnection();

        QueryIq iq = new QueryIq();
        iq.setType(IQ.Type.SET);
        iq.setFrom(connection.getUser());
        iq.setTo(gatewayId + "/GW");

        SwSceneRequest queryRequest = new SwSceneRequest();
        SceneItem item = new SceneItem();
        item.putAttribute(StrategyT.swStrategyID.getKey(), strategyId);
        // The enabled flag is sent as "1" or "0".
        item.putAttribute(StrategyT.swEnable.getKey(), enabled ? "1" : "0");
        // A null or empty map leaves the sub-id attribute out entirely.
        if (sIdEnables != null && sIdEnables.size() > 0) {
            // buildSIdsJson returns null only after a JSONException. In that case the attribute is
            // omitted but the request is still sent. NO_WRAP keeps the Base64 text on one line.
            String sids = buildSIdsJson();
            if (sids != null)
                item.putAttribute(StrategyT.swSIds.getKey(), Base64.encodeToString(sids.getBytes(), Base64.NO_WRAP));

        }
        queryRequest.addItem(item);
        iq.addChild(queryRequest);

        // The collector is registered before sending and matches only IQ packets with this
        // request's packet id.
        PacketCollector collector = connection
                .createPacketCollector(new AndFilter(new PacketIDFilter(
                        iq.getPacketID()), new PacketTypeFilter(
                        IQ.class)));
        connection.sendPacket(iq);

        // Blocks for up to the Smack reply timeout; null means no matching reply.
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();

        if (response == null) {
            throw new XMPPException("No response from the roster.");
        }

        // Reached only once a reply, even an error reply, has arrived; run's finally block stops
        // it.
        context.keepAlive();

        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException(response.getError());
        }


    }

    private String buildSIdsJson() {
        String jsonString = null;

        try {
            JSONArray sIds = new JSONArray();
            if (sIdEnables != null) {
                // Entries follow the map's own iteration order, so the order of the array depends
                // on the Map implementation passed in.
                for (String sId : sIdEnables.keySet()) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put("SId", sId);
                    // Every value must be non-null. Unboxing a null Boolean throws
                    // NullPointerException, which this method does not catch; it reaches run's
                    // final catch and is reported as unknown_error.
                    itemObject.put("Enable", sIdEnables.get(sId) ? "1" : "0");
                    sIds.put(itemObject);
                }
            }

            // For a map {s1=true, s2=false} this gives
            // [{"SId":"s1","Enable":"1"},{"SId":"s2","Enable":"0"}], in the map's order.
            jsonString = sIds.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();

        // Passes a null strategy id and a null message but still returns the flag, map and mode
        // the task was built with.
        EventDispatcher3.getInstance().notifyFlaggedMapWithTag(gatewayId, deviceId, null, enabled, sIdEnables, mode, null);
    }

    @Override
    public void run() {
        Logger.debug(LOG_TAG, "SetStrategyEnableTask.run");

        NexucService service = context.getService();

        try {
            sendEnableRequest();

            // Both notifications fire only after a non-error reply and carry the same flag, map
            // and mode as the request.
            EventDispatcher3.getInstance().notifyFlaggedMap(gatewayId, deviceId, strategyId, enabled, sIdEnables, mode);
            EventDispatcher3.getInstance().notifyFlaggedMapB(gatewayId, deviceId, strategyId, enabled, sIdEnables, mode);
        } catch (XMPPException ex) {
            ex.printStackTrace();

            ex.getXMPPError();
            service.getString(R.string.unknown_error);

            // The message comes from service.getErrorMessage; the other arguments match the
            // success notifications.
            EventDispatcher3.getInstance().notifyFlaggedMapWithTag(gatewayId, deviceId, strategyId, enabled, sIdEnables, mode, service.getErrorMessage(ex));
        } catch (IllegalStateException ise) {
            ise.printStackTrace();

            String error = service.getString(R.string.illegal_state);
            // IllegalStateException is checked before the general branch and reported with the
            // illegal_state string.
            EventDispatcher3.getInstance().notifyFlaggedMapWithTag(gatewayId, deviceId, strategyId, enabled, sIdEnables, mode, error);
        } catch (Exception e) {
            e.printStackTrace();
            String defaultMessage = service.getString(R.string.unknown_error);
            EventDispatcher3.getInstance().notifyFlaggedMapWithTag(gatewayId, deviceId, strategyId, enabled, sIdEnables, mode, defaultMessage);
        } finally {
            // Runs after success and every failure, including timeouts where keepAlive was not
            // reached.
            context.stopKeepAlive();
        }
    }
}
