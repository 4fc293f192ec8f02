/*
 * Reads a gateway's wireless and web settings into one JSONObject and publishes it with
 * EventDispatcher5.notifyJsonChanged, keyed by the gateway id. fetchConfigInfo() sends a single
 * query with a WirelessConfigStanza and a WebConfRequest, waits for the reply and puts each
 * answered setting under its WirelessField key. Failures are reported twice: once through
 * EventDispatcher5 and once through EventDispatcher2 with both the gateway id and the task id.
 * Unlike the other gateway tasks here, this one keys its success and cancel events by the gateway
 * id and sets an expiry when it is constructed.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.WebConfRequest;
import com.sn.vhome.xml.WirelessConfigStanza;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.WirelessField;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;
import org.jivesoftware.smack.g.t;
import org.json.JSONObject;

/**
 * <p>获取配置信息。</p>
 */
public class GetGWConfigInfoTask extends BaseTask {

    private static final String TAG = GetGWConfigInfoTask.class
            .getCanonicalName();

    private XmppManager taskContext;
    private String gwId;
    private String taskId;

    /**
     * Filled in place by fetchConfigInfo(). On success run() publishes this object, which stays
     * empty if the reply has no matching children.
     */
    private JSONObject result = new JSONObject();

    public GetGWConfigInfoTask(XmppManager taskContext, String gwId,
            String taskId) {

        this.tag = TextHelper.sha1Key(GetGWConfigInfoTask.class, gwId);
        this.setPriority(TaskGroup.intelligent);
        // The expiry is an absolute time: a task constructed at t ms expires at t + 10000 ms,
        // however long it waits before running.
        this.postponeExpiry(System.currentTimeMillis() + 10000);// 10秒后过期

        this.taskContext = taskContext;
        this.gwId = gwId;
        this.taskId = taskId;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancellation reports a null message to profile-pair listeners of this gateway.
        // EventDispatcher2 is not told.
        EventDispatcher5.getInstance().notifyProfilePair(this.gwId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetGWConfigInfoTask.run");
        NexucService service = this.taskContext.getService();
        try {
            this.fetchConfigInfo();
            EventDispatcher5.getInstance().notifyJsonChanged(this.gwId,
                    this.result);
        } catch (am e) {
            y error = e.a();
            String msg = error != null && error.a() != null
                    && "recipient-unavailable".equals(error.a()) ? this.taskContext
                    .getOfflineMessage(this.gwId) : service.streamErrorMessage(e);
            // An am is reported to profile-pair listeners, while the other two catches use
            // notifyAccountChanged. All three also pass the same text to EventDispatcher2.
            EventDispatcher5.getInstance().notifyProfilePair(this.gwId, msg);
            EventDispatcher2.getInstance().notifyValueEvent(this.gwId,
                    this.taskId, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5
                    .getInstance()
                    .notifyAccountChanged(this.gwId,
                            service.getString(R.string.illegal_state));
            EventDispatcher2.getInstance().notifyValueEvent(this.gwId,
                    this.taskId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5
                    .getInstance()
                    .notifyAccountChanged(this.gwId,
                            service.getString(R.string.unknown_error));
            EventDispatcher2.getInstance().notifyValueEvent(this.gwId,
                    this.taskId, service.getString(R.string.unknown_error));
        } finally {
            // Runs on every path, so the keep-alive started after a reply is stopped whether
            // parsing succeeded or not.
            this.taskContext.stopKeepAlive();
        }
    }

    private void fetchConfigInfo() throws Exception {
        ak connection = this.taskContext.getConnection();
        // 1. 构建IQ消息包，并解析回调的IQ消息。
        QueryIq qiq = new QueryIq();

        qiq.a(g.a);
        qiq.m(this.gwId + "/GW");
        // The sender is t.f applied to connection.p(), with "/VHome" appended. The sibling tasks
        // send from connection.p() as it is.
        qiq.n(t.f(connection.p()) + "/VHome");

        WirelessConfigStanza requestWireless = new WirelessConfigStanza();
        WebConfRequest requestWeb = new WebConfRequest();

        qiq.addChild(requestWireless, requestWeb);

        // 2. 按包ID和IQ类型过滤应答。
        org.jivesoftware.smack.m collector = connection
                .a(new a_2(new e(qiq.v()), new f(d.class)));

        // 3. 发送请求。
        connection.a(qiq);

        // 4. 获取GW应答
        d response = (d) collector
                .a(aj
                        .b());

        // The collector is released right after the wait, before the null check, so a wait that
        // yields nothing also frees it.
        collector.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }

        // The keep-alive starts only once a reply exists. run()'s finally stops it again.
        this.taskContext.keepAlive();

        // 4. 检测应答的结果
        if (response.t() == g.d) {
            // A reply whose type is g.d becomes an am built from response.y(), reported through
            // the profile-pair path.
            throw new am(response.y());
        }

        if (response instanceof QueryIq) {
            // Children are matched by class, and a later child of the same class overwrites keys
            // written by an earlier one.
            for (XmlElement element : ((QueryIq) response).getChildren()) {
                if (element instanceof WirelessConfigStanza) {
                    WirelessConfigStanza wireless = (WirelessConfigStanza) element;
                    // JSONObject.put replaces an earlier value under the same key, and a null
                    // value removes the key, so unanswered settings are simply absent.
                    this.result.put(WirelessField.Ssid.getValue(),
                            wireless.getSsidName());
                    this.result.put(WirelessField.SsidPwd.getValue(),
                            wireless.getSsidKey());
                    this.result.put(WirelessField.BroadcastSsid.getValue(),
                            wireless.getSsidBroadcasted());
                    this.result.put(WirelessField.OpenWireless.getValue(),
                            wireless.getWirelessOpened());
                    
                    // The channel is added only when present, so the key is missing rather than
                    // null when the gateway omits it.
                    if (wireless.getChannel() != null) {
                        this.result.put(WirelessField.Channel.getValue(),
                                wireless.getChannel());
                    }
                } else if (element instanceof WebConfRequest) {
                    WebConfRequest web = (WebConfRequest) element;
                    // The web key shares the WirelessField key space with the wireless values in
                    // the same JSON object.
                    this.result.put(WirelessField.WebKey.getValue(),
                            web.getWebKey());
                }
            }
        } else {
            // Any other reply class ends in the generic unknown_error text, sent through
            // notifyAccountChanged and EventDispatcher2.
            throw new Exception("Unknow response from the server.");
        }

    }
}
