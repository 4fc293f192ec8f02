/*
 * Fetches one gateway's base details and WAN address and publishes them as a single DeviceRecord
 * through EventDispatcher5.notifyModel. The constructor seeds that record with the gateway id and
 * the task id. fetchBaseInfo() sends one query holding a DeviceInfoStanza and a WanConfRequest,
 * waits for the reply and copies fields from each child into the record. Failures in run() become
 * text messages through notifyValueChanged, keyed by the task id. The withCapability flag only
 * adds one more key to the request.
 */
package com.sn.vhome.gateway.task;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.DeviceInfoStanza;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.WanConfRequest;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.GwConfigKey;
import com.sn.vhome.gateway.GwInfoKey;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.Version;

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
 * <p>获取网关基础信息任务类。</p>
 */
public class GetGWBaseInfoTask extends BaseTask {

    private static final String TAG = GetGWBaseInfoTask.class.getCanonicalName();

    private XmppManager taskContext;
    private String gwId;
    private String taskId;

    private String gwName = null;
    private String deviceId = null;
    private String newVersion = null;

    private String description = null;
    private String gwType = null;
    private AttentionMode gateway = null;

    private Long flowUp = null;
    private Long flowDown = null;
    private String portal = null;
    private Integer channel = null;

    /**
     * Seeded in the constructor and filled in place by fetchBaseInfo(). run() publishes this same
     * object, so a reply that is not a QueryIq still yields a record with only the id and name
     * set.
     */
    private DeviceRecord model = null;
    /**
     * When true, the request also asks for the capability key, whose answer is stored as the
     * record's remark.
     */
    private boolean withCapability = false;

    public GetGWBaseInfoTask(XmppManager taskContext, String gwId,
                             String taskId, boolean withCapability) {
        this.tag = TextHelper.sha1Key(GetGWBaseInfoTask.class, gwId);
        this.setPriority(TaskGroup.common);

        this.taskContext = taskContext;
        this.gwId = gwId;
        this.taskId = taskId;
        this.withCapability = withCapability;

        this.model = new DeviceRecord();
        this.model.setDeviceId(gwId);
        // The name field carries the task id. notifyModel receives only the record, so this is the
        // one way the task id travels with the result.
        this.model.setName(taskId);
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancellation sends a null message to value-changed listeners of this task id.
        EventDispatcher5.getInstance().notifyValueChanged(this.taskId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetGWBaseInfoTask.run");
        NexucService service = this.taskContext.getService();
        try {
            // The keep-alive is stopped before the request, not in a finally block. After a
            // successful reply, the last keep-alive call this task makes is keepAlive() in
            // fetchBaseInfo().
            this.taskContext.stopKeepAlive();
            this.fetchBaseInfo();
            EventDispatcher5.getInstance().notifyModel(model);
        } catch (am e) {
            y error = e.a();
            // Only recipient-unavailable gets the offline text for this gateway. Every other am,
            // including one with no error, is rendered by the service.
            String msg = error != null && error.a() != null
                    && "recipient-unavailable".equals(error.a()) ? this.taskContext
                    .getOfflineMessage(this.gwId) : service.streamErrorMessage(e);
            EventDispatcher5.getInstance().notifyValueChanged(this.taskId, msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyValueChanged(this.taskId,
                    service.getString(R.string.illegal_state));
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher5.getInstance().notifyValueChanged(this.taskId,
                    service.getString(R.string.unknown_error));
        }
    }

    /**
     * Unlike the device-list task, this method does not reject a reply that is not a QueryIq. It
     * just returns, leaving the record as seeded.
     */
    private void fetchBaseInfo() throws am {
        ak connection = this.taskContext.getConnection();
        // 1. 构建IQ消息包，并解析回调的IQ消息。
        QueryIq qiq = new QueryIq();

        DeviceInfoStanza requestDevice = new DeviceInfoStanza();
        WanConfRequest requestWan = new WanConfRequest();

        qiq.a(g.a);
        qiq.m(this.gwId + "/GW");
        qiq.n(connection.p());

        // The WAN request asks only for the WAN IP address key.
        requestWan.addItem(GwConfigKey.gwWanIPAddr);

        requestDevice.addDevice(GwInfoKey.gwSoftwareVersion);
        requestDevice.addDevice(GwInfoKey.gwDid);
        requestDevice.addDevice(GwInfoKey.gwNewVersion);
        requestDevice.addDevice(GwInfoKey.gwNewdescription);
        // Several keys go in one call. With withCapability false the request holds ten device keys
        // in all, and eleven when it is true.
        requestDevice.addDevice(GwInfoKey.gwType, GwInfoKey.gwDeviceType,
                GwInfoKey.gwUptime, GwInfoKey.gwPortal,
                GwInfoKey.gwFlow, GwInfoKey.gwFlowDown);

        if (this.withCapability) {
            requestDevice.addDevice(GwInfoKey.gwCapability);
        }

        qiq.addChild(requestDevice, requestWan);

        // 2. 按包ID和IQ类型过滤应答。
        org.jivesoftware.smack.m collector = connection
                .a(new a_2(new e(qiq.v()), new f(d.class)));

        // 3. 发送请求。
        connection.a(qiq);

        // 4. 获取GW应答
        d response = (d) collector.a(aj
                .b());

        // The collector is released as soon as the wait ends, on every path.
        collector.a();
        // A null result from the collector becomes an am with a fixed text, which run() turns into
        // the service's error message.
        if (response == null) {
            throw new am("No response from the roster.");
        }
       
        // The keep-alive starts as soon as any reply arrives, even one that turns out to be an
        // error.
        this.taskContext.keepAlive();

        // 4. 检测应答的结果
        if (response.t() == g.d) {
            // A reply whose type is g.d becomes an am built from response.y(), which run()
            // inspects for recipient-unavailable.
            throw new am(response.y());
        }

        // There is no else branch, so a non-QueryIq reply leaves the record as seeded and run()
        // still publishes it.
        if (response instanceof QueryIq) {
            for (XmlElement e : ((QueryIq) response).getChildren()) {
                if (e instanceof DeviceInfoStanza) {
                    DeviceInfoStanza cDevice = (DeviceInfoStanza) e;
                    // Both version strings pass through Version.extractVersion before storage. The
                    // installed version goes into room and the new version into firmware.
                    this.model.setRoom(Version.extractVersion(cDevice
                            .getSoftwareVersion()));
                    this.model.setFirmware(Version.extractVersion(cDevice
                            .getNewVersion()));
                    this.model.setUuid(cDevice.getNewDescription());
                    this.model.setModel(cDevice.getDeviceType());
                    this.model.setLocation(cDevice.getUptime());

                    // The status is the device type of the locally stored device found by task id
                    // (the capability checks read it). A missing device or a non-numeric type is
                    // caught here, so the record is still published with the remaining fields.
                    try {
                        Device2 device = DeviceDataManager
                                .getInstance(this.taskContext.getContext())
                                .getDeviceByKey(this.taskId);
                        this.model.setStatus(Integer
                                .valueOf(device.deviceType));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    this.model.setType(cDevice.getPortal());
                    this.model.setUpdateTime(cDevice.getFlowDown());
                    this.model.setCreateTime(cDevice.getFlow());
                    // The IP is set here from the device stanza and again from the WAN child
                    // below, so whichever child comes later in the reply wins.
                    this.model.setIp(cDevice.getWanIpAddress());
                    this.model.setVersion(cDevice.getHasNewVersion());
                    this.model.setRemark(cDevice.getCapability());   
                } else if (e instanceof WanConfRequest) {
                    WanConfRequest cWan = (WanConfRequest) e;
                    this.model.setIp(cWan.getWanIpAddress());
                    // The WAN child's external IP is stored in the record's mac field.
                    this.model.setMac(cWan.getExtIp());
                }
            }
        }
    }
}
