package com.sn.vhome.connection;

/**
 * Hook that BaseTask.cancel invokes when the task is cancelled.
 */
public interface TaskCancelCallback {
    void onCancel();
}
