/*
 * Tells a gateway to upgrade using a named firmware file and reports the result through
 * EventDispatcher. sendUpgrade fills an UpgradeRequest with the file name, addresses it to
 * deviceId + "/GW", sends it, and waits for the matching reply. On success run calls
 * notifyUpgrade. Errors call notifyUpgradeError with a message chosen from the error condition. A
 * cancel instead goes to DeviceEventHub.notifyFieldChanged with null. stopKeepAlive in finally
 * ends the keepAlive started once a reply arrives.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.UpgradeRequest;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.DeviceEventHub;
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
 * 网关升级任务
 */
public class UpgradeGWTask extends BaseTask {
    private static final String TAG = UpgradeGWTask.class.getCanonicalName();
    private String deviceId;
    private String firmwareFile;
    private XmppManager context;

    public UpgradeGWTask(XmppManager context, String deviceId, String firmwareFile) {
        // firmwareFile is part of the tag, so upgrades of the same gateway to different files get
        // different tags.
        this.tag = TextHelper.sha1Key(UpgradeGWTask.class, deviceId, firmwareFile);
        this.setPriority(TaskGroup.mutual);
        this.context = context;
        this.deviceId = deviceId;
        this.firmwareFile = firmwareFile;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Unlike the failure paths, a cancel notifies DeviceEventHub rather than EventDispatcher,
        // and passes only the device id and null.
        DeviceEventHub.getInstance().notifyFieldChanged(deviceId, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "UpgradeGWTask.run");
        NexucService service = context.getService();
        try {
            sendUpgrade();
            EventDispatcher.getInstance().notifyUpgrade(deviceId, firmwareFile);
        } catch (am e) {
            String message;
            y error = e.a();
            // recipient-unavailable maps to ipc_not_allow here rather than to an offline message.
            // not-acceptable maps to ipc_updating_msg. A null error, a null condition string or
            // any other condition gives the stream message.
            if (error != null && error.a() != null) {
                if ("recipient-unavailable".equals(error.a())) {
                    message = service.getString(R.string.ipc_not_allow);
                } else if (error != null && error.a() != null && "not-acceptable".equals(error.a())) {
                    message = service.getString(R.string.ipc_updating_msg);
                } else {
                    message = service.streamErrorMessage(e);
                }
            } else {
                message = service.streamErrorMessage(e);
            }
            EventDispatcher.getInstance().notifyUpgradeError(deviceId, firmwareFile, message);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher.getInstance().notifyUpgradeError(deviceId, firmwareFile,
                    service.getString(R.string.illegal_state));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher.getInstance().notifyUpgradeError(deviceId,firmwareFile,
                    service.getString(R.string.unknown_error));
        }finally {
            context.stopKeepAlive();
        }
    }

    private void sendUpgrade() throws am {
        ak connection = context.getConnection();
        UpgradeRequest upgrade = new UpgradeRequest();
        upgrade.a(g.b);
        upgrade.m(deviceId + "/GW");
        upgrade.n(connection.p());
        // The firmware file name is the only payload. It is sent as given and is returned
        // unchanged in both the success and the error callbacks.
        upgrade.setFirmwareFile(firmwareFile);

        a_2 filter = new a_2(new e(upgrade.v()), new f(d.class));
        m collector = connection.a(filter);
        connection.a(upgrade);

        d response = (d) collector.a(aj.b());
        collector.a();
        if (response == null) {
            throw new am("No response from the roster.");
        }
        // keepAlive runs for any reply, including one whose t() is g.d, before that reply is
        // thrown as an am.
        context.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }
}
