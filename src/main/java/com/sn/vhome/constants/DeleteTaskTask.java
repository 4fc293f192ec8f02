/*
 * Deletes one task from a node's "_swTaskT" table in the background. It sends a "del" request
 * whose filter holds only the task id, then tells commandHandler that the history entry was
 * removed. Any exception instead sends a localized delete failure through notifyStatusUpdate with
 * the task id.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class DeleteTaskTask implements Runnable {
    final HomeController service;
    final String taskId;
    final String nodeId;
    final String deviceId;

    DeleteTaskTask(HomeController service, String taskId, String nodeId, String deviceId) {
        this.service = service;
        this.taskId = taskId;
        this.nodeId = nodeId;
        this.deviceId = deviceId;
    }

    public void run() {
        String err = null;

        try {
            Map<String, String> filter = new HashMap<String, String>();
            // The task id is the only filter entry; a null id is stored as a null value.
            filter.put(TaskKey.swTaskID.getValue(), taskId);
            service.sendRequest("_swTaskT", "del", nodeId, filter);
            // Only reached when sendRequest returns without throwing.
            service.commandHandler.notifyHistoryRemoved(deviceId, taskId);
        } catch (HttpException ex) {
            ex.printStackTrace();
            // "" + getMessage() is never null, so each catch guarantees the failure notice in
            // finally.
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
                String error = service.context.getString(R.string.ns_del_task_failure);

                service.commandHandler.notifyStatusUpdate(deviceId, taskId, error);
            }

        }

    }
}
