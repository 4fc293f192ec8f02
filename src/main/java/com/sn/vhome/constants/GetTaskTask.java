/*
 * Fetches one task from a node and reports it with the device's current time. It queries
 * "_swTaskT" filtered by task id, reads swNow from the "_swDevinf" JSON in the result, and parses
 * tasks for the same id. The first parsed task, or null, goes to notifyHistory. Any failure sends
 * a localized notice through notifyTaskFetchFailed with the task id.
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

class GetTaskTask implements Runnable {
    final HomeController service;
    final String taskId;
    final String nodeId;
    final String deviceId;

    GetTaskTask(HomeController service, String taskId, String nodeId, String deviceId) {
        this.service = service;
        this.taskId = taskId;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
    }

    public void run() {
        String err = null;

        try {
            Map<String, String> filter = new HashMap<String, String>();
            filter.put(TaskKey.swTaskID.getValue(), taskId);
            Map<String, String> result = service.getStatusMapWithFilter("_swTaskT", nodeId, filter);

            // The result maps table names to JSON text; a missing "_swDevinf" entry or a missing
            // swNow field throws and takes the failure path.
            String devinfo = result.get("_swDevinf");
            JSONObject devinfoJ = new JSONObject(devinfo);
            String now = devinfoJ.getString(DeviceInfoKey.swNow.getValue());

            // A non-numeric time string throws NumberFormatException, which the general catch
            // handles.
            long tm = Long.valueOf(now);
            List<Schedule> tasks = service.parseTasks("_swTaskT", result, taskId);

            // No match gives a null task, which is still reported as a success.
            Schedule task = tasks.size() > 0 ? tasks.get(0) : null;
            service.commandHandler.notifyHistory(deviceId, taskId, tm, task);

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
                String error = service.context.getString(R.string.ns_get_task_failure);

                service.commandHandler.notifyTaskFetchFailed(deviceId, taskId, error);
            }
        }
    }
}
