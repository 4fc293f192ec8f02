/*
 * Two readiness listeners, each handing over one service instance: a NexucService or an
 * NsdpService.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.service.NexucService;
import com.sn.vhome.service.NsdpService;

public interface ServiceCallback {
    void onNexucServiceReady(NexucService nexucService);

    void onNsdpServiceReady(NsdpService nsdpService);
}
