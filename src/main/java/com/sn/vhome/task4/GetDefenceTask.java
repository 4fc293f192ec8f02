/*
 * Asks a gateway for the stored settings of one sub-device, identified by ipcUid, and copies the
 * reply into a ChannelSettings object that is handed to EventDispatcher listeners. fetchDefence
 * builds a QueryIq with a DefaultSettingsRequest holding one DeviceSettings entry, sends it to
 * deviceId + "/GW", and waits for the matching reply. It then walks the reply's children. On
 * success run calls notifyChannelSettings. Errors and cancels go to notifyDefenceFetchFailed, with
 * null as the message for a cancel. stopKeepAlive in finally ends the keepAlive that fetchDefence
 * starts once a reply arrives.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.protocol.ni.DefaultSettingsRequest;
import com.sn.vhome.protocol.ni.DeviceSettings;
import com.sn.vhome.model.device.ChannelSettings;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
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
 * 获取子设备的防御返回值
 */
public class GetDefenceTask extends BaseTask {

    private static final String TAG = GetDefenceTask.class.getCanonicalName();

    private XmppManager context;
    private String deviceId;
    private String ipcId;
    private String ipcUid;
    /**
     * Created empty in the constructor and filled in place by fetchDefence. run reports this same
     * instance on success.
     */
    private ChannelSettings defence;

    public GetDefenceTask(XmppManager context, String deviceId, String ipcId, String ipcUid) {
        this.defence = new ChannelSettings();
        // The tag combines deviceId and ipcUid. Priority is common and the replaceable flag is not
        // set, unlike the gateway setting tasks.
        this.tag = TextHelper.sha1Key(GetDefenceTask.class, deviceId, ipcUid);
        this.setPriority(TaskGroup.common);
        this.context = context;
        this.deviceId = deviceId;
        this.ipcId = ipcId;
        this.ipcUid= ipcUid;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher.getInstance().notifyDefenceFetchFailed(ipcId, ipcUid, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "GetDefenceTask.run");
        NexucService service = context.getService();
        try {
            fetchDefence();
            // Reached even when the reply held no DefaultSettingsRequest child. In that case
            // defence is still the freshly constructed ChannelSettings.
            EventDispatcher.getInstance().notifyChannelSettings(ipcId, ipcUid, defence);
        } catch (am e) {
            e.printStackTrace();
            String errorMessage;
            y error = e.a();
            errorMessage = service.getString(R.string.unknown_error);
            // A not-acceptable condition is reported with the USB-not-found string.
            // recipient-unavailable gives the offline message, and anything else, including a null
            // error, gives the stream message.
            if (error != null && error.a().equals("recipient-unavailable")) {
                errorMessage = context.getOfflineMessage(deviceId);
            } else if (error != null && error.a().equals("not-acceptable")) {
                errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
            } else {
                errorMessage = service.streamErrorMessage(e);
            }
            EventDispatcher.getInstance().notifyDefenceFetchFailed(ipcId, ipcUid, errorMessage);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher.getInstance().notifyDefenceFetchFailed(ipcId, ipcUid,
                    service.getString(R.string.illegal_state));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher.getInstance().notifyDefenceFetchFailed(ipcId,ipcUid,
                    service.getString(R.string.unknown_error));
        }finally {
            context.stopKeepAlive();
        }
    }

    /**
     * Declared to throw Exception so that a reply that is not a QueryIq can fail with a plain
     * Exception, which run reports as unknown_error.
     */
    private void fetchDefence() throws Exception {
        ak connection = context.getConnection();
        QueryIq query = new QueryIq();
        query.a(g.a);
        query.n(connection.p());
        query.m(deviceId + "/GW");

        DefaultSettingsRequest dfsr = new DefaultSettingsRequest();
        DeviceSettings defaultSettings = new DeviceSettings();
        // Only ipcUid is set on the request entry. ipcId is used only to label the callbacks in
        // run.
        defaultSettings.setDeviceId(ipcUid);

        dfsr.addEntry(defaultSettings);
        query.addChild(dfsr);

        a_2 filter = new a_2(new e(query.v()), new f(d.class));

        m collector = connection.a(filter);
        connection.a(query);

        d response = (d) collector.a(aj.b());
        collector.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }

        // keepAlive starts before the g.d check, so a reply of that type still starts it before
        // throwing.
        context.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }

        if (!(response instanceof QueryIq)) {
            throw new Exception("Unknow response from the server.");
        }

        QueryIq npr = (QueryIq) response;
        // Every entry of every DefaultSettingsRequest child writes into the same defence object.
        // With several entries, the last one processed supplies every field.
        for (XmlElement element : npr.getChildren()) {
            if (element instanceof DefaultSettingsRequest) {
                DefaultSettingsRequest rsr = (DefaultSettingsRequest) element;
                for (DeviceSettings settings : rsr.getEntries()) {
                    defence.setSubDid(settings.getDeviceId());
                    defence.setAlarm(settings.getAlarm());
                    defence.setReport(settings.getReport());
                    defence.setMode(settings.getMode());
                    defence.setInputVolume(settings.getInputVolume());
                    defence.setOutputVolume(settings.getOutputVolume());
                    defence.setQuality(settings.getVideoQuality());
                    // Sensitivity is stored as channel, optical zoom as timeout and the flash LED
                    // value as flag. Listeners reading ChannelSettings find these values under
                    // those names.
                    defence.setChannel(settings.getSensitivity());
                    defence.setTimer(settings.getTimerState());
                    defence.setPeriod(settings.getPeriod());
                    defence.setTimeout(Integer.valueOf(settings.getOpticalZoom()));
                    defence.setFlag(settings.getFlashLed());
                    // The vertical and horizontal angles are kept in dwell and delay.
                    defence.setDwell(settings.getVerticalAngle());
                    defence.setDelay(settings.getHorizontalAngle());
                    defence.setRatio(settings.getRatio());
                    defence.parseFeatures(settings.getCapability());
                }
            }
        }
    }
}
