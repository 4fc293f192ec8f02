/*
 * Uploads a new cover image for one IPC sub-device and reports the outcome through
 * EventDispatcher. The constructor compresses the given Bitmap to JPEG bytes once. sendCover puts
 * those bytes, the node id, the sub-device uid and the "jpg" type into a VcoverRequest, sends it,
 * and waits for the matching reply. On success run passes the same bytes to notifyCover. Failures
 * and cancels go to notifyCoverError, with null as the message for a cancel. stopKeepAlive in
 * finally ends the keepAlive started once a reply arrives.
 */
package com.sn.vhome.task4;

import android.graphics.Bitmap;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.protocol.ni.VcoverRequest;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.EventDispatcher;
import com.sn.vhome.utils.BitmapUtils;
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
 * 修改IPC的封面
 */
public class SetIPCCoverTask extends BaseTask {
    private static final String TAG = SetIPCCoverTask.class.getCanonicalName();
    private String deviceId;
    private String ipcId;
    /**
     * Filled once in the constructor. The same array is both sent to the device and passed to
     * notifyCover.
     */
    private byte[] coverJpeg;
    private String format;
    private XmppManager context;
    private String ipcUid;

    public SetIPCCoverTask(XmppManager manager, String did, String ipcId,String ipcUid,
                           Bitmap bitmap) {
        // the tag is keyed on IpcCoverTask, not on this class
        this.tag = TextHelper.sha1Key(IpcCoverTask.class, did, ipcId,ipcUid);
        // No priority or replaceable flag is set here, so whatever BaseTask holds by default
        // applies.
        this.context = manager;
        this.deviceId = did;
        this.ipcId = ipcId;
        this.ipcUid = ipcUid;
        format = "jpg";
        coverJpeg = BitmapUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        EventDispatcher.getInstance().notifyCoverError(deviceId, ipcId,ipcUid, null);
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SetIPCCoverTask.run");
        NexucService service = context.getService();

        try {
            sendCover();
            EventDispatcher.getInstance().notifyCover(deviceId, ipcId,ipcUid, format, coverJpeg);
        } catch (am e) {
            e.printStackTrace();
            String message;
            y error = e.a();
            message = service.getString(R.string.unknown_error);
            // Only recipient-unavailable gets the offline message. Every other case gets the
            // stream message, so the initial unknown_error value is always replaced.
            if (error != null && error.a().equals("recipient-unavailable")) {
                message = context.getOfflineMessage(deviceId);
            } else {
                message = service.streamErrorMessage(e);
            }
            EventDispatcher.getInstance().notifyCoverError(deviceId, ipcId,ipcUid, message);
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            EventDispatcher.getInstance().notifyCoverError(deviceId, ipcId,ipcUid,
                    service.getString(R.string.illegal_state));
        } catch (Exception ex) {
            ex.printStackTrace();
            EventDispatcher.getInstance().notifyCoverError(deviceId, ipcId,ipcUid,
                    service.getString(R.string.unknown_error));
        }finally {
            context.stopKeepAlive();
        }
    }

    private void sendCover() throws am {
        ak connection = context.getConnection();
        VcoverRequest vcover = new VcoverRequest();
        // The request is sent directly rather than wrapped in a QueryIq. It carries deviceId as
        // its node id and ipcUid as the sub-device, with no "/GW" target set.
        vcover.setNodeId(deviceId);
        vcover.setSubDeviceId(ipcUid);
        vcover.setType(format);
        vcover.setBinaryValue(coverJpeg);
        vcover.a(g.b);

        a_2 filter = new a_2(new e(vcover.v()), new f(d.class));

        m collector = connection.a(filter);
        connection.a(vcover);

        d response = (d) collector.a(aj.b());
        collector.a();

        if (response == null) {
            throw new am("No response from the server.");
        }
        // keepAlive is called once any reply arrives, before the g.d check.
        context.keepAlive();
        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }


}
