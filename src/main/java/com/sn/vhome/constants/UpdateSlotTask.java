/*
 * Sets a slot's fields on a node through a set request on "_swSlotT", URL-encoding only the slot
 * name. The newValue field selects the outcome: null leads to notifyHistoryCleared on success, and
 * any other value to notifyOtaUpdate with that value. On failure, a null newValue uses the
 * ns_rmv_slot_task_failure text and a non-null one uses the ns_set_slot_task_failure text.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class UpdateSlotTask implements Runnable {
    final HomeController service;
    final Map params;
    final String nodeId;
    /**
     * May be null; it is not written into the request and only chooses the notifications and
     * failure texts.
     */
    final String newValue;
    final String deviceId;
    final String slotId;

    UpdateSlotTask(HomeController service, Map params, String nodeId, String newValue, String deviceId, String slotId) {
        this.service = service;
        this.params = params;
        this.nodeId = nodeId;
        this.newValue = newValue;
        this.deviceId = deviceId;
        this.slotId = slotId;
    }

    public void run() {
        String err = null;

        try {
            Map<String, String> map = new HashMap<String, String>();
            Iterator it = params.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String v = (String)entry.getValue();
                // For example, a name "My slot" is sent as "My+slot"; other keys pass unchanged.
                if (((String)entry.getKey()).equals(SlotKey.swSlotName.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                }
                map.put((String)entry.getKey(), v);
            }
            service.buildSetRequest("_swSlotT", nodeId, map);
            if (newValue == null) {
                service.commandHandler.notifyHistoryCleared(deviceId, slotId);
            } else {
                service.commandHandler.notifyOtaUpdate(deviceId, slotId, newValue);
            }


        } catch (HttpException ex) {
            ex.printStackTrace();
            // Never null, so any caught exception reaches the failure branch.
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
                // In the null case the error goes to notifyOtaStatus here and then also to
                // notifyOtaState below.
                if (newValue == null) {
                    error = service.context.getString(R.string.ns_rmv_slot_task_failure);
                    service.commandHandler.notifyOtaStatus(deviceId, slotId, error);
                } else {
                    error = service.context.getString(R.string.ns_set_slot_task_failure);
                }

                // Runs for both branches, so every failure reaches notifyOtaState.
                service.commandHandler.notifyOtaState(deviceId, slotId, error);
            }
        }

    }
}
