/*
 * Handles XMPP connection-lifecycle callbacks from the Smack library for an XmppManager. Both
 * close handlers cancel any pending reconnect, report an error through CallbackHub and then call
 * startReconnectionThread2. An error whose message mentions conflict or invalid-sn also notifies
 * the service and ConflictNotifier and restarts the manager's tasks before the error is reported.
 */
package com.sn.vhome.service.codec;

import android.content.SharedPreferences;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.callback.CallbackHub;
import com.sn.vhome.ui.VhomeApplication;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.ConflictNotifier;

public class XmppConnectionListener implements org.jivesoftware.smack.k {

    private static String TAG = "XMPPClient_PersitentConnectionListener";
    private SharedPreferences preferences = null;

    private XmppManager xmppManager;

    public XmppConnectionListener(XmppManager xmppManager) {
        Logger.debug(TAG, "PersistentConnectionListener");
        this.xmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        Logger.error(TAG, "connection closed");
        xmppManager.cancelReconnect();
        // A normal close reports a null message, while the error path passes the
        // off_line_from_server string.
        CallbackHub.getInstance().notifyConnectionError(null);

        Logger.error("", "connectionClosed,PersistentConnectionListener startReconnectionThread");
        this.xmppManager.startReconnectionThread2();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Logger.error(TAG, "connection error because exception: " + e.toString());
        com.sn.log.Logger.getInstance().debug("SmackConnect", "#App connection error : " + e.toString());
        xmppManager.cancelReconnect();

        // The message text decides the conflict case; e.g. a message containing "conflict" takes
        // this branch, while a null message skips it.
        if(e.getMessage() != null && (e.getMessage().contains("conflict") || e.getMessage().contains("invalid-sn"))){
            NexucService service = VhomeApplication.getInstance().getNexucService();
            // The service may be null; ConflictNotifier and restartTasks run regardless.
            if (service != null)
                service.onLoginConflict();
            ConflictNotifier.notifyConflict();
            xmppManager.restartTasks();
        }
        // Reported for every error, conflict or not, after the conflict handling above.
        CallbackHub.getInstance().notifyConnectionError(xmppManager.getService().getString(R.string.off_line_from_server));


        Logger.error("","connectionClosedOnError,PersistentConnectionListener startReconnectionThread");
        this.xmppManager.startReconnectionThread2();
    }

    @Override
    public void reconnectionSuccessful() {
        // Only logs; nothing is notified or changed here.
        Logger.debug(TAG, "reconnection successful");
    }
}
