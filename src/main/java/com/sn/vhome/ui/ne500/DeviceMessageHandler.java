/*
 * Repeats a value send for one field code. schedule posts the code at once, and each delivery
 * calls the activity's refreshField with it and posts it again 300 ms later, for as long as the
 * cancelled flag stays true. The flag is shared by all codes: schedule sets it, while
 * cancelPending and cancelAll clear it, so any clear ends every running loop at its next delivery.
 * The activity is held through a WeakReference, and a collected or finishing activity also ends
 * the loop.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DeviceMessageHandler extends Handler {

    public DeviceMessageHandler(SensorBaseActivity activity) {
        activityRef = new WeakReference<SensorBaseActivity>(activity);
    }

    private WeakReference<SensorBaseActivity> activityRef;
    private boolean cancelled;

    public void cancelAll() {
        cancelled = false;
        removeCallbacksAndMessages(null);
    }

    public void schedule(int param) {
        // Clearing first drops a queued copy of the same code so only one loop runs for it. The
        // flag must be set afterwards, because cancelPending clears it.
        cancelPending(param);
        cancelled = true;
        sendMessage(obtainMessage(param));
    }

    public void cancelPending(int param) {
        cancelled = false;
        removeMessages(param);
    }

    @Override
    public void handleMessage(Message msg) {
        SensorBaseActivity activity = activityRef.get();
        if (cancelled && activity != null && !activity.isFinishing()) {
            activity.refreshField(msg.what);
            // Keeps re-sending the field every 300 ms until stopped
            if (cancelled) {
                sendMessageDelayed(obtainMessage(msg.what), 300);
            }
        }
    }
}
