/*
 * Asks one gateway for its attached hosts and its portal attention mode, then reports both through
 * EventDispatcher5, keyed by the task id. run() calls fetchDeviceList(). That method builds one
 * query carrying a HostListIq and a DeviceInfoStanza, registers a reply collector before sending,
 * waits, and copies the parsed children into the devices and gateway fields. run() then publishes
 * those two fields, or turns any thrown exception into a text message sent through
 * notifyValuePairEvent. The keep-alive starts once a reply arrives and is stopped in run()'s
 * finally block.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.HostInfo;
import com.sn.vhome.xml.HostListIq;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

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
 * <p>获取网关下的设备列表任务类。</p>
 */
public class GetDeviceListTask extends BaseTask {

    private static String TAG = GetDeviceListTask.class.getCanonicalName();

    private XmppManager taskContext;
    private String gwId;
    private String taskId;
    /**
     * Filled from the reply's HostListIq. It stays null when the reply carries none, and run()
     * then passes null to notifyHosts.
     */
    private List<HostInfo> devices;
    /**
     * Filled from the reply's DeviceInfoStanza portal value, or left null if the reply has no such
     * child.
     */
    private AttentionMode gateway;

    public GetDeviceListTask(XmppManager taskContext, String gwId, String taskId) {
        // The tag is derived from the class and the gateway id, so every GetDeviceListTask for the
        // same gateway carries the same tag.
        this.tag = TextHelper.sha1Key(GetDeviceListTask.class, gwId);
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
        // Listeners waiting on this task id receive a null message. Failures always pass a
        // non-null text, so null is how cancellation reaches them.
        EventDispatcher5.getInstance().notifyValuePairEvent(this.taskId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetDeviceListTask.run");
        NexucService service = this.taskContext.getService();
        try {
            this.fetchDeviceList();
            // Both values are published even when either is null, and the attention mode is sent
            // before the host list.
            EventDispatcher5.getInstance().notifyAttentionMode(this.taskId, this.gateway);
            EventDispatcher5.getInstance().notifyHosts(this.taskId, this.devices);
        } catch (am e) {
            e.printStackTrace();
            y error = e.a();
            String msg = service.getString(R.string.unknown_error);
            // The error condition text picks the message. recipient-unavailable yields the
            // XmppManager's offline text for this gateway, service-unavailable yields a fixed
            // resource string, and anything else, including a null error, yields the service's
            // rendering of the exception.
            if (error != null && error.a() != null && error.a().equals("recipient-unavailable")){
                msg = this.taskContext.getOfflineMessage(this.gwId);
            }
            else if (error != null && error.a() != null && error.a().equals("service-unavailable")){
                msg = service.getString(R.string.gw_service_unavailable);
            }
            else{
                msg = service.streamErrorMessage(e);
            }
            EventDispatcher5.getInstance().notifyValuePairEvent(this.taskId, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyValuePairEvent(this.taskId, service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyValuePairEvent(this.taskId, service.getString(R.string.unknown_error));
        } finally {
            // Runs on every path, including a failure before any reply, so the keep-alive that
            // fetchDeviceList() starts is always stopped here.
            this.taskContext.stopKeepAlive();
        }
    }

    private void fetchDeviceList() throws Exception{
        ak connection = this.taskContext.getConnection();
        // 1. 构建IQ消息包，并解析回调的IQ消息。
        QueryIq qiq = new QueryIq();

        HostListIq hostInfoIq = new HostListIq(new HostInfo());
        DeviceInfoStanza qdi = new DeviceInfoStanza();
        // Only the portal key is requested, and its answer becomes the gateway field.
        qdi.addDevice(GwInfoKey.gwPortal);

        qiq.addChild(qdi, hostInfoIq);

        qiq.a(g.a);
        // The query is addressed to the gateway's GW resource, so gwId "abc" becomes "abc/GW".
        qiq.m(this.gwId + "/GW");
        qiq.n(connection.p());

        // 2. 按包ID和IQ类型过滤应答。
        org.jivesoftware.smack.m collector = connection.a(new a_2(new e(qiq.v()),
                new f(d.class)));

        // 3. 发送请求。
        connection.a(qiq);

        // 4. 获取GW应答
        d response = (d) collector.a(aj
                .b());

        // The collector is released right after the wait and before the null check, so a wait that
        // yields nothing also frees it.
        collector.a();
        
        // A null result from the collector becomes an am with a fixed text, which run() routes
        // through the same message choice as a gateway error.
        if (response == null) {
            throw new am("No response from the roster.");
        }
        
        // The keep-alive starts only after a reply and before the type check, so an error reply
        // still relies on run()'s finally to stop it.
        this.taskContext.keepAlive();
        
        // 4. 检测应答的结果
        if (response.t() == g.d) {
            // A reply whose type is g.d becomes an am built from response.y(), so its error
            // condition drives the message chosen in run().
            throw new am(response.y());
        }

        if (response instanceof QueryIq) {
            // Children are matched by class, and a later child of the same class overwrites an
            // earlier one.
            for (XmlElement e : ((QueryIq) response).getChildren()) {
                if (e instanceof HostListIq) {
                    this.devices = ((HostListIq) e).getHosts();
                }
                else if (e instanceof DeviceInfoStanza){
                    this.gateway = ((DeviceInfoStanza) e).getPortal();
                }
            }
        }
        else{
            // Any other reply class is rejected, and run() reports it with the generic
            // unknown_error text.
            throw new Exception("Unknow response from the server.");
        }

    }
}
