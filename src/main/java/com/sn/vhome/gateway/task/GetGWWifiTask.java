/*
 * Requests the list of Wi-Fi networks a gateway reports and publishes the SSID strings through
 * EventDispatcher2.notifyBatchEvent, keyed by the task id. fetchWifiList() sends a query with one
 * WifiDataIq that has nothing added, waits for the reply and appends the SSID attribute of each
 * entry to the ssids field. Failures and cancellation go to notifyWifiListFailed, failures with a
 * message and cancellation with null.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.WifiDataIq;
import com.sn.vhome.xml.WifiItem;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.GwSsidKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.aj;
import org.jivesoftware.smack.ak;
import org.jivesoftware.smack.am;
import org.jivesoftware.smack.b.a_2;
import org.jivesoftware.smack.b.e;
import org.jivesoftware.smack.b.f;
import org.jivesoftware.smack.c.d;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.y;

/**
 * <p>获取WIFI列表任务类。</p>
 */
public class GetGWWifiTask extends BaseTask {

    private static final String TAG = GetGWWifiTask.class.getCanonicalName();

    private XmppManager taskContext;
    private String gwId;
    private String taskId;

    /**
     * Starts empty, so a reply without SSIDs gives the listeners an empty list, not null.
     */
    private List<String> ssids = new ArrayList<String>();

    public GetGWWifiTask(XmppManager taskContext, String gwId, String taskId) {
        // The tag is derived from the class and the gateway id, so every GetGWWifiTask for one
        // gateway carries the same tag.
        this.tag = TextHelper.sha1Key(GetGWWifiTask.class, gwId);
        this.setPriority(TaskGroup.common);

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
        // Cancellation reports a null message on the same channel that failures use.
        EventDispatcher2.getInstance().notifyWifiListFailed(this.taskId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetGWDWifiTask.run");
        NexucService service = this.taskContext.getService();
        try {
            this.fetchWifiList();
            // The list is published as it is. It starts empty and is only appended to, so an SSID
            // repeated in the reply appears more than once.
            EventDispatcher2.getInstance().notifyBatchEvent(this.taskId,
                    this.ssids);
        } catch (am e) {
            y error = e.a();
            // Only recipient-unavailable gets the offline text for this gateway, and every other
            // am is rendered by the service.
            String msg = error != null && error.a() != null
                    && "recipient-unavailable".equals(error.a()) ? this.taskContext
                    .getOfflineMessage(this.gwId) : service.streamErrorMessage(e);
            EventDispatcher2.getInstance().notifyWifiListFailed(this.taskId,
                    msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher2.getInstance().notifyWifiListFailed(this.taskId,
                    service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher2.getInstance().notifyWifiListFailed(this.taskId,
                    service.getString(R.string.unknown_error));
        } finally {
            // Runs on every path, so the keep-alive started after a reply is always stopped.
            this.taskContext.stopKeepAlive();
        }
    }

    /**
     * A reply that is not a QueryIq is not rejected. The method returns and run() publishes the
     * empty list.
     */
    private void fetchWifiList() throws am {
        ak connection = this.taskContext.getConnection();
        // 1. 构建IQ消息包，并解析回调的IQ消息。
        QueryIq qiq = new QueryIq();

        WifiDataIq wifi = new WifiDataIq();

        qiq.a(g.a);
        qiq.m(this.gwId + "/GW");
        // The query is addressed to the gateway's GW resource, so gwId "abc" becomes "abc/GW".
        qiq.n(connection.p());

        qiq.addChild(wifi);

        // 2. 按包ID和IQ类型过滤应答。
        org.jivesoftware.smack.m collector = connection
                .a(new a_2(new e(qiq.v()), new f(d.class)));

        // 3. 发送请求。
        connection.a(qiq);

        // 4. 获取GW应答
        d response = (d) collector.a(aj
                .b());

        // The collector is released as soon as the wait for the reply ends.
        collector.a();
        // A null result from the collector becomes an am with a fixed text.
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // The keep-alive starts as soon as any reply arrives, before its type is checked.
        this.taskContext.keepAlive();

        // 4. 检测应答的结果
        if (response.t() == g.d) {
            // A reply whose type is g.d becomes an am built from response.y().
            throw new am(response.y());
        }

        if (response instanceof QueryIq) {
            for (XmlElement e : ((QueryIq) response).getChildren()) {
                if (e instanceof WifiDataIq) {
                    // Every WifiDataIq child contributes, so entries from several such children
                    // are joined in reply order.
                    for (WifiItem item : ((WifiDataIq) e).getEntries()) {
                        // A null entry, or an entry without the SSID attribute, is skipped, so the
                        // list holds only non-null strings.
                        if (item != null) {
                            String ssid = item.getAttribute(GwSsidKey.gwSSID
                                    .getValue());
                            if (ssid != null) {
                                if (this.ssids == null) {
                                    this.ssids = new ArrayList<String>();
                                }
                                this.ssids.add(ssid);
                            }
                        }
                    }
                }
            }
        }
    }
}
