/*
 * Sends a gateway's wireless and web settings, taken from a JSON string, to the device addressed
 * as deviceId + "/GW", and tells EventDispatcher5 listeners how it went. run calls sendGwConfig,
 * which builds a QueryIq with a WirelessConfigStanza and a WebConfRequest child, sends it on the
 * XmppManager connection, and waits for the matching reply. On success run re-parses configJson
 * and passes that object to notifyJsonChanged. Every failure and every cancel goes to
 * notifyProfilePair instead. The finally block always calls stopKeepAlive, which pairs with the
 * keepAlive that sendGwConfig calls only after an accepted reply.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.WebConfRequest;
import com.sn.vhome.xml.WirelessConfigStanza;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.m;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 网关设置向任务
 */
public class SetGWConfigTask extends BaseTask {

    private static final String TAG = SetGWConfigTask.class.getCanonicalName();

    private String deviceId;
    /**
     * Holds JSON object text. It is parsed once in sendGwConfig to pick out the wireless fields,
     * and parsed again in run to hand listeners the same content after a successful send.
     */
    private String configJson;

    private XmppManager context;

    public SetGWConfigTask(XmppManager manager, String did, String config) {
        // The tag is built from the class and the device id only. Two config tasks for the same
        // gateway therefore share a tag, whatever their JSON says.
        this.tag = TextHelper.sha1Key(SetGWConfigTask.class, did);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);
        this.context = manager;
        this.deviceId = did;
        this.configJson = config;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancellation goes through the same callback as failures, but with null in place of a
        // message. Each failure branch in run passes a looked-up string instead.
        EventDispatcher5.getInstance().notifyProfilePair(deviceId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetGWConfigTask.run");
        NexucService service = context.getService();
        try {
            // Malformed configJson makes sendGwConfig throw JSONException before anything is sent.
            // That exception falls through to the generic Exception branch and is reported as
            // unknown_error.
            sendGwConfig();
            JSONObject json = new JSONObject(configJson);
            EventDispatcher5.getInstance().notifyJsonChanged(deviceId, json);
        } catch (am e) {
            e.printStackTrace();
            String message;
            y error = e.a();
            // A recipient-unavailable condition gets the gateway's offline message. A null error,
            // a null error.a(), or any other condition string gets the generic stream message.
            if (error != null && error.a() != null) {
                if ("recipient-unavailable".equals(error.a())) {
                    message = context.getOfflineMessage(deviceId);
                } else {
                    message = service.streamErrorMessage(e);
                }
            } else {
                message = service.streamErrorMessage(e);
            }
            EventDispatcher5.getInstance().notifyProfilePair(deviceId, message);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher5.getInstance().notifyProfilePair(deviceId,
                    service.getString(R.string.illegal_state));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher5.getInstance().notifyProfilePair(deviceId,
                    service.getString(R.string.unknown_error));
        } finally {
            // Runs on success and on every caught failure, so a keepAlive started in sendGwConfig
            // is always stopped when the task ends.
            context.stopKeepAlive();
        }
    }

    private void sendGwConfig() throws am, JSONException {
        ak connection = context.getConnection();
        JSONObject config = new JSONObject(configJson);
        String ssidName = null, ssidKey = null;
        Boolean isBroadcasted = null;
        Boolean isOpenWireless = null;
        String webKey = null;

        // Each key is optional. A missing key leaves its local variable null, and the matching
        // setter below is then skipped. getBoolean accepts a boolean or the strings true/false;
        // any other value throws JSONException.
        if (config.has(WirelessField.Ssid.getValue())) {
            ssidName = config.getString(WirelessField.Ssid.getValue());
        }

        if (config.has(WirelessField.SsidPwd.getValue())) {
            ssidKey = config.getString(WirelessField.SsidPwd.getValue());
        }

        if (config.has(WirelessField.BroadcastSsid.getValue())) {
            isBroadcasted = config.getBoolean(WirelessField.BroadcastSsid.getValue());
        }

        if (config.has(WirelessField.OpenWireless.getValue())) {
            isOpenWireless = config.getBoolean(WirelessField.OpenWireless.getValue());
        }

        if (config.has(WirelessField.WebKey.getValue())) {
            webKey = config.getString(WirelessField.WebKey.getValue());
        }


        QueryIq query = new QueryIq();
        WirelessConfigStanza wcs = new WirelessConfigStanza();
        WebConfRequest webConf = new WebConfRequest();
        // For example, JSON holding only the Ssid key calls setSsidName alone, and the key,
        // broadcast and open-wireless setters on wcs are never called.
        if (ssidName != null) {
            wcs.setSsidName(ssidName);
        }
        if (ssidKey != null) {
            wcs.setSsidKey(ssidKey);
        }
        if (isBroadcasted != null) {
            wcs.setSsidBroadcasted(isBroadcasted);
        }
        if (isOpenWireless != null) {
            wcs.setWirelessOpened(isOpenWireless);
        }
        query.m(deviceId + "/GW");
        query.n(connection.p());
        query.a(g.b);
        if (webKey != null) {
            webConf.setWebKey(webKey);
        }
        // webConf is added as a child even when no WebKey was given, so the query always carries
        // both children.
        query.addChild(wcs, webConf);

        a_2 filter = new a_2(new e(query.v()), new f(d.class));

        // The object returned for the filter is obtained before the query goes out, and the reply
        // is read from it afterwards. collector.a() is then called whether or not a reply came.
        m collector = connection.a(filter);
        connection.a(query);

        d response = (d) collector.a(aj.b());
        collector.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }

        // When response.t() is g.d, response.y() is wrapped in a new am for run to map. keepAlive
        // below is reached only when the reply is non-null and of another type.
        if (response.t() == g.d) {
            throw new am(response.y());
        }

        context.keepAlive();
    }
}
