/*
 * Asks a gateway for its upload and download traffic counters and its current time, then publishes
 * them through EventDispatcher5.notifyTimed, keyed by the task id. fetchFlow() sends a query
 * holding one DeviceInfoStanza with three keys, waits for the reply and stores the values in three
 * fields that run() reads afterwards. Failures and cancellation both go to notifyAlarmPair,
 * failures with a message and cancellation with null.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.Date;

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
 * <p>获取网关流量统计信息任务类。</p> 
 */
public class GetGWFlowTask extends BaseTask {

    private static final String TAG = GetGWFlowTask.class.getCanonicalName();

    private XmppManager taskContext;
    private String gwId;
    private String taskId;

    /**
     * These three fields stay null when the reply lacks a DeviceInfoStanza, and notifyTimed then
     * receives null for them.
     */
    private Long flowUp = null;
    private Long flowDown = null;
    private Date updateTime = null;

    public GetGWFlowTask(XmppManager taskContext, String gwId, String taskId) {
        this.tag = TextHelper.sha1Key(GetGWFlowTask.class, gwId);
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
        EventDispatcher5.getInstance().notifyAlarmPair(this.taskId,
                null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetGWFlow.run");
        NexucService service = this.taskContext.getService();
        try {
            this.fetchFlow();
            // The values are published in the order up, down, then time, exactly as fetchFlow()
            // left them.
            EventDispatcher5.getInstance().notifyTimed(this.taskId, this.flowUp,
                    this.flowDown, this.updateTime);
        } catch (am e) {
            y error = e.a();
            // Only recipient-unavailable gets the offline text for this gateway, and every other
            // am is rendered by the service.
            String msg = error != null && error.a() != null
                    && "recipient-unavailable".equals(error.a()) ? this.taskContext
                    .getOfflineMessage(this.gwId) : service.streamErrorMessage(e);
            EventDispatcher5.getInstance().notifyAlarmPair(this.taskId,
                    msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyAlarmPair(this.taskId,
                    service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyAlarmPair(this.taskId,
                    service.getString(R.string.unknown_error));
        } finally {
            // Runs on every path, so the keep-alive started after a reply is always stopped.
            this.taskContext.stopKeepAlive();
        }
    }

    /**
     * A reply that is not a QueryIq is not rejected. The method returns with all three fields
     * still null.
     */
    private void fetchFlow() throws am {
        ak connection = this.taskContext.getConnection();
        // 1. 构建IQ消息包，并解析回调的IQ消息。
        QueryIq qiq = new QueryIq();

        DeviceInfoStanza requestDevice = new DeviceInfoStanza();

        qiq.a(g.a);
        qiq.m(this.gwId + "/GW");
        qiq.n(connection.p());

        // Three keys are requested: upload flow, download flow and the gateway's current time.
        requestDevice.addDevice(GwInfoKey.gwFlow, GwInfoKey.gwFlowDown,
                GwInfoKey.gwNow);

        qiq.addChild(requestDevice);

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
        if (response == null) {
            // A null result from the collector becomes an am with a fixed text.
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
            // If several DeviceInfoStanza children arrive, the last one's values are kept.
            for (XmlElement e : ((QueryIq) response).getChildren()) {
                if (e instanceof DeviceInfoStanza) {
                    DeviceInfoStanza cDevice = (DeviceInfoStanza) e;
                    this.flowUp = cDevice.getFlow();
                    this.flowDown = cDevice.getFlowDown();
                    // A throwaway DeviceRecord converts the gateway's time text into a Date. The
                    // conversion rule is the one DeviceRecord applies to its last-seen text.
                    DeviceRecord record = new DeviceRecord();
                    record.setLastSeenText(cDevice.getNow());
                    this.updateTime = record.getLastSeen();
                }
            }
        }
    }
}
