package com.sn.vhome.gateway.task;

/**
 * Sends a device request again after the gateway rejected it.
 */
class RequestRetryTask implements Runnable {

    /**
     * Reads package-visible fields of the task, so those fields must keep their values until this
     * runs.
     */
    final DeviceRequestTask task;

    RequestRetryTask(DeviceRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The last argument, true, sends the request again as quiet.
        this.task.connection.sendDeviceRequest(this.task.nodeId, this.task.deviceId,
                this.task.token, this.task.mode, this.task.extraData, true);

    }
}
