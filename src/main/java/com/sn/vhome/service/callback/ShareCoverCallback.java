package com.sn.vhome.service.callback;

/**
 * Cover file of a shared camera.
 */
public interface ShareCoverCallback {
    void onShareCoverFile(String jid, String did, String subDid, String url);

    void onShareCoverError(String jid, String did, String subDid, String url);

    void onShareCoverData(String jid, String did, String subDid, String url, byte[] image);

    void onShareCoverUpdated(String jid, String did, String subDid, String alias);
}
