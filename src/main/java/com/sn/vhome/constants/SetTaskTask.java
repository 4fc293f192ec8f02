/*
 * Updates an existing task on a node. Like the add job, it URL-encodes the task name, repeat and
 * control point list values into a new string map. It then builds a set request on "_swTaskT" and
 * reports the raw parameters through notifyAttributesUpdated. Any exception sends a localized
 * failure through notifyTaskSetFailed with the task id.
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

class SetTaskTask implements Runnable {
    final HomeController service;
    final Map params;
    final String nodeId;
    final String deviceId;
    final String taskId;

    SetTaskTask(HomeController service, Map params, String nodeId, String deviceId, String taskId) {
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
                // Pairs are appended with no separator between entries, so a=1 followed by b="x y"
                // logs "a=1, v_decoded=1b=x y, v_decoded=x+y".
                log += (String)entry.getKey() + "=" + v;
                // This encodes every value, not just the three fields below, so a null value
                // throws here before any request and is reported as a set failure.
                log += ", v_decoded=" + URLEncoder.encode(v, "utf-8");
                if (((String)entry.getKey()).equals(TaskKey.swTaskName.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                } else if (((String)entry.getKey()).equals(TaskKey.swRepeat.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                } else if (((String)entry.getKey()).equals(TaskKey.swControlPointList.getValue())) {
                    v = URLEncoder.encode(v, "utf-8");
                }
                map.put((String)entry.getKey(), v);
            }
            Logger.info(HomeController.TAG, "set task:" + log);
            service.buildSetRequest("_swTaskT", nodeId, map);
            // Only reached after buildSetRequest returns; params still holds the unencoded values.
            service.commandHandler.notifyAttributesUpdated(deviceId, taskId, params);
        } catch (HttpException ex) {
            ex.printStackTrace();
            // Never null, so the finally block always sends the notice.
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
                String error = service.context.getString(R.string.ns_set_task_failure);

                service.commandHandler.notifyTaskSetFailed(deviceId, taskId, error);
            }
        }

    }
}
