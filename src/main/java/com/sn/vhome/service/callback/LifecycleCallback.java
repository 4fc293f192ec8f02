/*
 * Lifecycle listeners: an event carrying a GwUserRole, start and stop with a reason, and a timeout
 * with no arguments.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.GwUserRole;

public interface LifecycleCallback {
    void onLifecycleEvent(GwUserRole gwUserRole);

    void onLifecycleStart(String reason);

    void onLifecycleStop(String reason);

    void onTimeout();
}
