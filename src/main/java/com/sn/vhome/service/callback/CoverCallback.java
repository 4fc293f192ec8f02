/*
 * Callbacks keyed by did, nid and subDid; a deletion carries only did and nid.
 */
package com.sn.vhome.service.callback;

/**
 * Cover picture of a camera.
 */
public interface CoverCallback {
    /**
     * Same parameters as onCoverBytes, so an implementer tells the two apart only by which one is
     * called.
     */
    void onCoverReceived(String did, String nid, String subDid, String pictureId, byte[] picture);

    void onCoverBytes(String did, String nid, String subDid, String pictureId, byte[] picture);

    void onCoverDeleted(String did, String nid);
}
