/*
 * The info callback hands over a whole StreamSource, while the refresh callback hands over its
 * parts separately, plus a p2p flag.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.StreamSource;

/**
 * The media address of a camera, read or refreshed.
 */
public interface NmaRefreshListener {
    void onNmaInfoSuccess(String owner, String nid, StreamSource nmaInfo);

    void onNmaRefreshSuccess(String did, String nid, String subDid, String nmaPath, String map, String mslUrl, boolean p2p);
}
