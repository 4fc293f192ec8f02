/*
 * Retries the SsdpClient socket until it reports connected, then restarts the receive loop. Each
 * pass sleeps for getRetryDelay seconds and fetches the client instance if the static field is
 * null. If the socket is still not connected, it is closed and reopened. Once connected,
 * startReceiver and onNetworkReset run and the loop ends. If the socket is already connected on
 * entry, nothing is started. An interrupt, as from NsdpService.interruptReconnection, ends the
 * thread during any sleep.
 */
package com.sn.vhome.service;

import com.sn.vhome.ssdp.SsdpClient;
import com.sn.vhome.utils.Logger;

public class ReconnectionThread extends Thread {

    final NsdpService service;

    public ReconnectionThread(NsdpService service) {
        super();
        this.service = service;
    }

    private int retryCount = 0;

    /**
     * Maps retryCount to seconds: up to 7 gives 10, 8 to 13 gives 60, 14 to 20 gives 300, and
     * above 20 gives 600. For example, 9 gives 60.
     */
    private int getRetryDelay() {
        if (retryCount > 20)
            return 600;
        else if (retryCount > 13)
            return 300;
        else if (retryCount > 7)
            return 60;
        return 10;
    }

    @Override
    public void run() {
        Logger.debug(NsdpService.TAG, "NsdpReconnectionThread running ....");
        com.sn.log.Logger.getInstance().debug("NSDP", "NsdpReconnectionThread running ....");
        try {
            while ((NsdpService.nsdpManager == null || !NsdpService.nsdpManager.isConnected())) {
                // Seconds are turned into milliseconds with a long multiply, so a 10 s delay
                // sleeps 10,000 ms.
                Thread.sleep(getRetryDelay() * 1000L);
                com.sn.log.Logger.getInstance().debug("NSDP", "Nsdp Reconnection running...");
                if (NsdpService.nsdpManager == null) {
                    com.sn.log.Logger.getInstance().debug("NSDP", "NsdpReconnectionThread null == mNsdpManager");

                    NsdpService.nsdpManager = SsdpClient.getInstance();
                    Thread.sleep(2000);
                }
                if (!NsdpService.nsdpManager.isConnected()) {
                    // Close, wait 5 s, reopen, then wait 2 s before checking, which gives the
                    // reopened socket time to report connected.
                    NsdpService.nsdpManager.close();
                    Thread.sleep(5000);
                    SsdpClient.open();
                    Thread.sleep(2000);

                    if (NsdpService.nsdpManager.isConnected()) {
                        com.sn.log.Logger.getInstance().debug("NSDP", "Nsdp Reconnection Seccuss.");
                        // Starts a new receive loop on the reopened socket.
                        service.startReceiver();
                        service.onNetworkReset();
                    } else {
                        com.sn.log.Logger.getInstance().debug("NSDP", "Nsdp Reconnection Failure.");
                    }
                } else {
                    com.sn.log.Logger.getInstance().debug("NSDP", "Nsdp Reconnection Seccuss.");
                    service.startReceiver();
                    service.onNetworkReset();
                }
            }
        } catch (InterruptedException e) {
            Logger.debug(NsdpService.TAG, "reconnect is interrupted ");
        }
    }

}
