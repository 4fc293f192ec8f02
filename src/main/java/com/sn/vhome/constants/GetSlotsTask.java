/*
 * Loads either one slot or all slots of a node from the "_swSlotT" table. A slot id that is
 * non-null, not blank after trimming and not IdConstants.NO_SLOT selects single-slot mode, which
 * filters the query by that id and reports the first parsed slot via notifyHomeChanged. Any other
 * id sends an empty filter and reports the full list via notifyHomes. Failures are logged and
 * mapped by the same id test to an all-slots or a single-slot failure notice.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class GetSlotsTask implements Runnable {
    final HomeController service;
    final String slotId;
    final String nodeId;
    final String deviceId;

    GetSlotsTask(HomeController service, String slotId, String nodeId, String deviceId) {
        this.service = service;
        this.slotId = slotId;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
    }

    public void run() {
        Map<String, String> result = null;
        List<DeviceProperties> slots = null;
        String err = null;

        try {
            Map<String, String> filter = new HashMap<String, String>();
            // For example, "3" adds swSlotID=3 to the filter, while null, "  " or "-1" leaves the
            // filter empty.
            if (slotId != null && slotId.trim().length() > 0 && !slotId.equals(IdConstants.NO_SLOT)) {
                filter.put(SlotKey.swSlotID.getValue(), slotId);
            }

            result = service.getStatusMapWithFilter("_swSlotT", nodeId, filter);
            // The slot id is passed as given, including null or "-1", so parseSlots gets the same
            // value that chose the mode.
            slots = service.parseSlots("_swSlotT", result, slotId);
            // This test must stay identical to the one above so that a filtered query is always
            // reported as a single slot.
            if (slotId != null && slotId.trim().length() > 0 && !slotId.equals(IdConstants.NO_SLOT)) {
                // No matching slot yields null instead of an error.
                service.commandHandler.notifyHomeChanged(deviceId, slotId, slots.size() > 0 ? slots.get(0) : null);
            } else {
                service.commandHandler.notifyHomes(deviceId, slots);
            }

        } catch (HttpException ex) {
            ex.printStackTrace();
            // Logs toString, which adds the exception class to the message, beside the printed
            // stack trace.
            Logger.error(HomeController.TAG, ex.toString());
            err = "" + ex.getMessage();
        } catch (ConnectTimeoutException ex) {
            ex.printStackTrace();
            Logger.error(HomeController.TAG, ex.toString());
            err = "" + ex.getMessage();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            Logger.error(HomeController.TAG, ex.toString());
            err = "" + ex.getMessage();
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.error(HomeController.TAG, ex.toString());
            err = "" + ex.getMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(HomeController.TAG, ex.toString());
            err = "" + ex.getMessage();
        } finally {
            if (err != null) {
                // The same slot id rule as above: a null, blank or "-1" id is the all-slots failure.
                // Any other value is reported as a single-slot failure.
                if (slotId == null || slotId.trim().length() == 0 || slotId.equals(IdConstants.NO_SLOT)) {
                    String error = service.context.getString(R.string.ns_get_slots_failure);
                    service.commandHandler.notifyHomeRemoved(deviceId, error);
                } else {
                    String error = service.context.getString(R.string.ns_get_slot_failure);
                    service.commandHandler.notifyGroupTriple(deviceId, slotId, error);
                }
            }
        }
    }
}
