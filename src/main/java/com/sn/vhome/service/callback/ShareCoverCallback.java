/*
 * Twelve callbacks, each keyed by a jid, a device id and a sub-device id. The cover ones carry a
 * URL and, where data arrived, the image bytes. The share ones carry an alias, an error or result
 * text, or a DeviceInfo3 describing the shared camera.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo3;

/**
 * Cover file of a shared camera.
 */
public interface ShareCoverCallback {
    void onShareCoverFile(String jid, String did, String subDid, String url);

    void onShareCoverError(String jid, String did, String subDid, String url);

    void onShareCoverData(String jid, String did, String subDid, String url, byte[] image);

    void onShareCoverUpdated(String jid, String did, String subDid, String alias);

    void onShareRemoved(String jid, String did, String subDid);

    void onShareCloseError(String jid, String did, String subDid, String error);

    void onShareUpdated(String jid, String did, String subDid, DeviceInfo3 clue);

    void onShareResult(String jid, String did, String subDid, String alias, String result);

    void onShareAdded(String jid, String did, String subDid, DeviceInfo3 clue);

    void onShareUpdateError(String jid, String did, String subDid, String alias, String error);

    void onShareError(String jid, String did, String subDid, String url);

    void onSharePreviewData(String jid, String did, String subDid, String url, byte[] image);
}
