/*
 * Shared registry that announces service instances: register collects ServiceCallback objects, and
 * the two notify methods pass a NexucService or an NsdpService to each of them in registration
 * order. register and unregister ignore objects of any other type.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;

import java.util.ArrayList;
import java.util.List;

public class ServiceEventHub {
    private static ServiceEventHub instance = null;

    private List<ServiceCallback> serviceListeners = new ArrayList<>();

    private ServiceEventHub() {
    }

    public static ServiceEventHub getInstance() {
        if (instance == null) {
            instance = new ServiceEventHub();
        }
        return instance;
    }

    public void notifyNexucService(NexucService service) {
        for(ServiceCallback listener : this.serviceListeners) {
            listener.onNexucServiceReady(service);
        }
    }

    public void notifyNsdpService(NsdpService service) {
        for(ServiceCallback listener : this.serviceListeners) {
            listener.onNsdpServiceReady(service);
        }
    }

    public void register(Object listener) {
        // Null and non-ServiceCallback objects fail instanceof and are ignored, and the
        // equals-based contains keeps one entry per listener, so a double register gives one
        // callback per notify.
        if(listener instanceof ServiceCallback && !this.serviceListeners.contains(listener)) {
            this.serviceListeners.add(((ServiceCallback)listener));
        }
    }

    public void unregister(Object listener) {
        if(listener instanceof ServiceCallback) {
            this.serviceListeners.remove(((ServiceCallback)listener));
        }
    }
}
