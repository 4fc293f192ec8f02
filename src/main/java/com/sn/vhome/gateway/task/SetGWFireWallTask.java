/*
 * Switches a gateway's firewall to the given OnOffState and reports the result through
 * EventDispatcher5. run calls sendFireWall, which wraps a FirewallConfigIq in a QueryIq addressed
 * to deviceId + "/GW", sends it, and waits for the reply that matches its filter. Success is
 * reported with notifyOnOff. Failures and cancels are reported with notifyOnOffText and a message,
 * with null as the message for a cancel. stopKeepAlive in finally closes the keepAlive that
 * sendFireWall starts once any reply arrives.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.FirewallConfigIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.constants.OnOffState;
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

/**
 * Description:
 * 防火墙设置信息
 */
public class SetGWFireWallTask extends BaseTask {
    private static final String TAG = SetGWFireWallTask.class.getCanonicalName();
    private String deviceId;
    private String configJson;
    private OnOffState settings;
    private XmppManager context;

    public SetGWFireWallTask(XmppManager manager, String did, String json, OnOffState settings) {
        // Both the device id and the JSON text go into the tag. Tasks for the same gateway with
        // different configJson values therefore get different tags.
        this.tag = TextHelper.sha1Key(SetGWFireWallTask.class, did, json);
        this.setPriority(TaskGroup.mutual);
        this.setReplaceable(true);
        this.context = manager;
        this.deviceId = did;
        this.configJson = json;
        this.settings = settings;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // A cancel reports through the failure callback with a null message, using the same
        // configJson and settings that a success would have reported.
        EventDispatcher5.getInstance().notifyOnOffText(configJson, settings, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetGWFireWallTask.run");
        NexucService service = context.getService();
        try {
            sendFireWall();
            // configJson is never sent to the gateway. It is only passed back to listeners,
            // together with settings, to identify which change succeeded.
            EventDispatcher5.getInstance().notifyOnOff(configJson, settings);
        } catch (am e) {
            e.printStackTrace();
            String errorMessage;
            y error = e.a();
            errorMessage = service.getString(R.string.unknown_error);
            // A null error goes to the generic stream message. A non-null error whose condition
            // text is null goes there too.
            if (error == null || !"recipient-unavailable".equals(error.a())) {
                errorMessage = service.streamErrorMessage(e);
            } else {
                errorMessage = context.getOfflineMessage(deviceId);
            }
            EventDispatcher5.getInstance().notifyOnOffText(configJson, settings, errorMessage);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher5.getInstance().notifyOnOffText(configJson, settings,
                    service.getString(R.string.illegal_state));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher5.getInstance().notifyOnOffText(configJson, settings,
                    service.getString(R.string.unknown_error));
        }finally {
            // Always stops the keepAlive, including when sendFireWall threw before calling
            // keepAlive.
            context.stopKeepAlive();
        }
    }

    private void sendFireWall() throws am {
        ak connection = context.getConnection();
        QueryIq query = new QueryIq();
        query.a(g.b);
        query.m(deviceId + "/GW");

        FirewallConfigIq fiq = new FirewallConfigIq();
        // settings is the only payload of the request. The firewall state is set from the
        // OnOffState passed to the constructor.
        fiq.setFirewallState(settings);
        query.addChild(fiq);
        // The filter is built from query.v() and from class d. It is registered on the connection
        // before the query is sent, and the reply is read from it afterwards.
        a_2 filter = new a_2(new e(query.v()), new f(d.class));

        m collector = connection.a(filter);
        connection.a(query);

        d response = (d) collector.a(aj.b());
        collector.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }
        // keepAlive is called as soon as any reply arrives, before the g.d check below. A reply
        // whose t() is g.d therefore still starts it, and then throws.
        context.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }
}
