/*
 * Fetches every task of a node together with the device's current time. An empty filter on
 * "_swTaskT" requests the whole table, and swNow is read from the "_swDevinf" JSON of the result.
 * The parsed list goes to notifyHistoryList; any failure sends a localized notice through
 * notifyTaskListFetchFailed.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.Schedule;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

class GetTasksTask implements Runnable {
    final HomeController service;
    final String nodeId;
    final String deviceId;

    GetTasksTask(HomeController service, String nodeId, String deviceId) {
        this.service = service;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
    }

    public void run() {
        String err = null;

        try {
            // Left empty so that no task or slot restriction is sent.
            Map<String, String> filter = new HashMap<String, String>();
            Map<String, String> result = service.getStatusMapWithFilter("_swTaskT", nodeId, filter);

            String devinfo = result.get("_swDevinf");
            // JSONObject throws on missing or malformed text, which routes to the failure notice
            // instead of the list.
            JSONObject devinfoJ = new JSONObject(devinfo);
            String now = devinfoJ.getString(DeviceInfoKey.swNow.getValue());

            long tm = Long.valueOf(now);
            // A null id is passed here, unlike the single-task fetch, which passes its task id.
            ArrayList<Schedule> tasks = service.parseTasks("_swTaskT", result, null);

            // The list may be empty; it is sent as is.
            service.commandHandler.notifyHistoryList(deviceId, tm, tasks);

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
                String error = service.context.getString(R.string.ns_get_tasks_failure);

                service.commandHandler.notifyTaskListFetchFailed(deviceId, error);
            }
        }
    }
}
