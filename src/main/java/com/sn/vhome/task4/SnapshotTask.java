/*
 * Asks a gateway to take a snapshot on one sub-device and reports the result through
 * EventDispatcher. sendSnapshot sends a QueryIq to deviceId + "/GW" carrying a NiSnapRequest whose
 * niDid attribute is ipcId, then waits for the matching reply. snapshotCount and reportResult
 * decide which callbacks run, in run and in cancel alike. stopKeepAlive in finally ends the
 * keepAlive started once a reply arrives.
 */
package com.sn.vhome.task4;

import com.sn.vhome.R;
import com.sn.vhome.connection.BaseTask;
import com.sn.vhome.connection.TaskGroup;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.QueryIq;
import com.sn.vhome.protocol.ni.NiSnapRequest;
import com.sn.vhome.device.http.DidKey;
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
 * 在子设备列表中，快拍任务。
 */
public class SnapshotTask extends BaseTask {
    private static final String TAG = SnapshotTask.class.getCanonicalName();
    private String deviceId;
    private String ipcId;
    /**
     * Zero means a single snapshot. Any value above zero switches every callback to its continuous
     * form and passes this count along. A negative value takes the single-snapshot path.
     */
    private int snapshotCount = 0;
    /**
     * When false, run and cancel call no callbacks at all. The request is still sent, and the
     * error message is still computed.
     */
    private boolean reportResult = true;
    private XmppManager context;

    public SnapshotTask(XmppManager context, String did, String ipcId) {
        this.tag = TextHelper.sha1Key(SnapshotTask.class, did, ipcId);
        this.setPriority(TaskGroup.mutual);
        this.context = context;
        this.deviceId = did;
        this.ipcId = ipcId;
    }

    /**
     * For example, new SnapshotTask(ctx, did, ipc, 5, true) reports success as
     * notifyContinuousSnapshot(did, ipc, 5). Passing 0 with true behaves like the three-argument
     * constructor.
     */
    public SnapshotTask(XmppManager context, String did, String ipcId, int totalCount,
                        boolean reportResult) {
        this(context, did, ipcId);
        this.snapshotCount = totalCount;
        this.reportResult = reportResult;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void cancel() {
        super.cancel();
        // The cancel path mirrors the result paths in run, but passes null in place of a message.
        if (reportResult) {
            if (snapshotCount > 0) {
                Logger.error(TAG, "Continuous SnapShot num = " + snapshotCount + " Failure");
                EventDispatcher.getInstance().notifyContinuousSnapshotError(deviceId, ipcId,
                        snapshotCount, null);
            } else {
                EventDispatcher.getInstance().notifySnapshotError(deviceId, ipcId, null);
            }
        }
    }

    @Override
    public void run() {
        Logger.debug(TAG, "SnashotTask.run");
        NexucService service = context.getService();
        try {
            sendSnapshot();

            if (reportResult) {
                if (snapshotCount > 0) {
                    Logger.debug(TAG, "Continuous SnapShot num = " + snapshotCount + " success");
                    EventDispatcher.getInstance().notifyContinuousSnapshot(deviceId, ipcId,
                            snapshotCount);
                } else {
                    EventDispatcher.getInstance().notifySnapshot(deviceId, ipcId);
                }
            }
        } catch (am e) {
            e.printStackTrace();
            // The branches below replace the initial value in every case. not-acceptable maps to
            // the USB-not-found string, and recipient-unavailable maps to the offline message.
            String errorMessage = service.getString(R.string.ipc_snashot_failure);
            y error = e.a();
            if (error != null && error.a().equals("recipient-unavailable")) {
                errorMessage = context.getOfflineMessage(deviceId);
            } else if (error != null && error.a().equals("not-acceptable")) {
                errorMessage = service.getString(R.string.ipc_record_error_usb_notfound);
            } else {
                errorMessage = service.streamErrorMessage(e);
            }
            // The error is computed first and only then gated by reportResult. The same
            // snapshotCount test picks continuous or single reporting.
            if (reportResult) {
                if (snapshotCount > 0) {
                    Logger.error(TAG, "Continuous SnapShot num = " + snapshotCount + " Failure");
                    EventDispatcher.getInstance().notifyContinuousSnapshotError(deviceId, ipcId,
                            snapshotCount, errorMessage);
                } else {
                    EventDispatcher.getInstance().notifySnapshotError(deviceId, ipcId, errorMessage);
                }
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            if (reportResult) {
                if (snapshotCount > 0) {
                    Logger.error(TAG, "Continuous SnapShot num = " + snapshotCount + " Failure");
                    EventDispatcher.getInstance().notifyContinuousSnapshotError(deviceId, ipcId,
                            snapshotCount, service.getString(R.string.illegal_state));
                } else {
                    EventDispatcher.getInstance().notifySnapshotError(deviceId, ipcId,
                            service.getString(R.string.illegal_state));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (reportResult) {
                if (snapshotCount > 0) {
                    Logger.error(TAG, "Continuous SnapShot num = " + snapshotCount + " Failure");
                    EventDispatcher.getInstance().notifyContinuousSnapshotError(deviceId, ipcId,
                            snapshotCount, service.getString(R.string.unknown_error));
                } else {
                    EventDispatcher.getInstance().notifySnapshotError(deviceId, ipcId,
                            service.getString(R.string.unknown_error));
                }
            }
        }finally {
            context.stopKeepAlive();
        }
    }

    private void sendSnapshot() throws am {
        ak connection = context.getConnection();
        QueryIq query = new QueryIq();
        query.a(g.b);
        query.n(connection.p());
        query.m(deviceId + "/GW");

        NiSnapRequest niSnap = new NiSnapRequest();
        // The sub-device is identified only through this attribute, with ipcId as its value.
        niSnap.putAttribute(DidKey.niDid.getKey(), ipcId);

        query.addChild(niSnap);
        a_2 filter = new a_2(new e(query.v()), new f(d.class));

        m collector = connection.a(filter);
        connection.a(query);

        d response = (d) collector.a(aj.b());
        collector.a();

        if (response == null) {
            throw new am("No response from the roster.");
        }
        // keepAlive starts as soon as any reply arrives, before the g.d check below turns that
        // reply into an am.
        context.keepAlive();

        if (response.t() == g.d) {
            throw new am(response.y());
        }
    }
}
