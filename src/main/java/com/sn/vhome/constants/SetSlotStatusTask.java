/*
 * Switches a slot's status on a node. The parameters go unchanged to a set request on "_swSlotT",
 * and success reports the swSlotStatus value through notifyGroupDeleted. On failure, the status
 * picks an "on" or an "off" failure text, which is sent through notifyGroupCleared.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetSlotStatusTask implements Runnable {
    final HomeController service;
    final String nodeId;
    final Map params;
    final String deviceId;
    final String slotId;

    SetSlotStatusTask(HomeController service, String nodeId, Map params, String deviceId, String slotId) {
        this.service = service;
        this.nodeId = nodeId;
        this.params = params;
        this.deviceId = deviceId;
        this.slotId = slotId;
    }

    public void run() {
        String err = null;

        try {
            // No copy or URL encoding is made here, unlike the slot info and slot update jobs.
            service.buildSetRequest("_swSlotT", nodeId, params);
            service.commandHandler.notifyGroupDeleted(deviceId, slotId, (String) params.get(SlotKey.swSlotStatus.getValue()));
        } catch (HttpException ex) {
            ex.printStackTrace();
            // "" + getMessage() is never null, so every caught exception reaches the notice below.
            err = "" + ex.getMessage();
        } catch (ConnectTimeoutException ex) {
            ex.printStackTrace();
            err = "" + ex.getMessage();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            err = "" + ex.getMessage();
        } catch (IOException ex) {
            ex.printStackTrace();
            err = "" + ex.getMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
            err = "" + ex.getMessage();
        } finally {
            if (err != null) {
                String error;
                String status = (String) params.get(SlotKey.swSlotStatus.getValue());
                // Calling equals on the flag value tolerates a null status. Only an exact match
                // with BinaryFlag.TRUE chooses the "on" text; anything else, including null,
                // chooses "off".
                if (BinaryFlag.TRUE.getValue().equals(status)) {
                    error = service.context.getString(R.string.ns_set_slot_status_on_failure);
                } else {
                    error = service.context.getString(R.string.ns_set_slot_status_off_failure);
                }

                service.commandHandler.notifyGroupCleared(deviceId, slotId, error);
            }
        }

    }
}
