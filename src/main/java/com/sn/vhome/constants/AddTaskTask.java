/*
 * Adds a scheduled task on a node as a background job. It copies the caller's parameters into a
 * string map, URL-encoding three task fields, and logs the raw pairs. It then sends an "add"
 * request on the "_swTaskT" table. Success is reported to commandHandler with the original
 * parameters; any thrown exception instead produces a localized failure notice for the device.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class AddTaskTask implements Runnable {
    final HomeController service;
    /**
     * Raw map whose keys and values must all be Strings; any other type fails a cast inside run
     * and is reported as an add failure.
     */
    final Map params;
    final String nodeId;
    final String deviceId;
    final String taskId;

    AddTaskTask(HomeController service, Map params, String nodeId, String deviceId, String taskId) {
        this.service = service;
        this.params = params;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
        this.taskId = taskId;
    }

    public void run() {
        String err = null;

        try {
            Map<String, String> map = new HashMap<String, String>();
            Iterator it = params.entrySet().iterator();
            String log = "";

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String v = (String)entry.getValue();
                // Built from the values before encoding, with a comma after each pair, so entries
                // a=1 and b=2 log as "a=1,b=2,".
                log += (String)entry.getKey() + "=" + v + ",";
                // Only the task name, repeat and control point list values are encoded; every
                // other value goes out unchanged.
                if (((String)entry.getKey()).equals(TaskKey.swTaskName.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                } else if (((String)entry.getKey()).equals(TaskKey.swRepeat.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                } else if (((String)entry.getKey()).equals(TaskKey.swControlPointList.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                }
                map.put((String)entry.getKey(), v);
            }
            Logger.info(HomeController.TAG, log);

            service.sendRequest("_swTaskT", "add", nodeId, map);

            // Runs only when sendRequest returned without throwing, and passes params rather than
            // map, so listeners get the unencoded values.
            service.commandHandler.notifyTaskAdded(deviceId, taskId, params);

        } catch (HttpException ex) {
            ex.printStackTrace();
            // Concatenating with "" keeps err non-null even when the message is null (it becomes
            // "null"), so the finally block still reports the failure.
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
                String error = service.context.getString(R.string.ns_add_task_failure);

                service.commandHandler.notifyTaskAddFailed(deviceId, error);
            }
        }

    }
}
