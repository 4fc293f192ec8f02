/*
 * Fetches the task running in one slot and reports it with two timestamps. It queries "_swTaskT"
 * filtered by slot id. From the same result it reads the device's current time from the
 * "_swDevinf" JSON and the task execution time from the "_swSlotT" JSON, then parses the task
 * list. The first task, or null, goes to notifySceneRecord; any failure produces a localized
 * notice through notifyRoomUpdate.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.Schedule;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetRunningTaskTask implements Runnable {
    final HomeController service;
    final String slotId;
    final String nodeId;
    final String deviceId;

    GetRunningTaskTask(HomeController service, String slotId, String nodeId, String deviceId) {
        this.service = service;
        this.slotId = slotId;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
    }

    public void run() {
        String err = null;

        try {
            Map<String, String> filter = new HashMap<String, String>();
            filter.put(SlotKey.swSlotID.getValue(), slotId);
            Map<String, String> result = service.getStatusMapWithFilter("_swTaskT", nodeId, filter);

            // Result values are JSON text keyed by table name; a missing or malformed entry throws
            // and takes the failure path.
            String devinfo = result.get("_swDevinf");
            JSONObject devinfoJ = new JSONObject(devinfo);
            String now = devinfoJ.getString(DeviceInfoKey.swNow.getValue());

            // Long.valueOf parses a decimal string, so "120" gives 120; non-numeric text throws
            // NumberFormatException, which the general catch handles.
            long tm = Long.valueOf(now);

            String slot = result.get("_swSlotT");
            JSONObject slotJ = new JSONObject(slot);
            String execTimeStr = slotJ.getString(SlotKey.swTaskExecutionTime.getValue());

            long execTime = Long.valueOf(execTimeStr);

            List<Schedule> tasks = service.parseTasks("_swTaskT", result, null);
            // An empty list is passed on as a null task rather than treated as an error.
            Schedule task = tasks.size() > 0 ? tasks.get(0) : null;

            service.commandHandler.notifySceneRecord(deviceId, slotId, tm, execTime, task);

        } catch (HttpException ex) {
            ex.printStackTrace();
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
                String error = service.context.getString(R.string.ns_get_running_task_failure);

                service.commandHandler.notifyRoomUpdate(deviceId, slotId, error);
            }
        }
    }
}
