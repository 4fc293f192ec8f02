/*
 * Renames or re-describes a slot on a node. It copies the parameters into a string map,
 * URL-encoding only the slot name, and builds a set request on "_swSlotT". After success,
 * notifyQuad receives the slot's raw name and appliance values. Any exception sends a localized
 * failure through notifyGroupChanged.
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

class SetSlotInfoTask implements Runnable {
    final HomeController service;
    /**
     * Keys and values must be Strings, since run casts both.
     */
    final Map params;
    final String nodeId;
    final String deviceId;
    final String slotId;

    SetSlotInfoTask(HomeController service, Map params, String nodeId, String deviceId, String slotId) {
        this.service = service;
        this.params = params;
        this.nodeId = nodeId;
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
                // Only the name is encoded, so "Living room" becomes "Living+room" while other
                // values stay unchanged.
                if (((String)entry.getKey()).equals(SlotKey.swSlotName.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                }
                map.put((String)entry.getKey(), v);
            }
            service.buildSetRequest("_swSlotT", nodeId, map);
            // Reads from params, so the name is unencoded; an absent name or appliance key yields
            // null.
            service.commandHandler.notifyQuad(deviceId, slotId, (String) params.get(SlotKey.swSlotName.getValue()), (String) params.get(SlotKey.swSlotAppliance.getValue()));
        } catch (HttpException ex) {
            ex.printStackTrace();
            // Never null, so the finally block always reports a caught failure.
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
                String error = service.context.getString(R.string.ns_set_slot_info_failure);
                service.commandHandler.notifyGroupChanged(deviceId, slotId, error);
            }
        }

    }
}
