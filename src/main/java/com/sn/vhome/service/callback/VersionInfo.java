/*
 * Declares one callback delivering a StreamSource for a did and a name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.StreamSource;

public interface VersionInfo {
    void onVideoSource(String did, String name, StreamSource streamSource);
}
