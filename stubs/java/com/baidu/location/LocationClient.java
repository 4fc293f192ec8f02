// Stands in for the Baidu location SDK (a location service, not rebuilt): no fix is ever made.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a location service). The service is not rebuilt:
 * start() and requestLocation() answer each registered listener, on the main thread, with a result
 * saying no fix could be made (BDLocation.TypeCriteriaException).
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    /**
     * The context is ignored here; the real client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            answer();
        }
    }

    public synchronized void stop() {
        started = false;
    }

    /** 0 when a request was made, 1 when the client is not started. */
    public synchronized int requestLocation() {
        if (!started) {
            return 1;
        }
        answer();
        return 0;
    }

    private void answer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (LocationClient.this) {
                    if (!started) {
                        return;
                    }
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener l : targets) {
                    l.onReceiveLocation(new BDLocation(BDLocation.TypeCriteriaException));
                }
            }
        });
    }
}
