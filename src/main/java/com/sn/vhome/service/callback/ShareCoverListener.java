/*
 * Five callbacks keyed by nid, did and sub-device id plus one extra string; only onCoverChanged
 * and onCoverImage carry picture bytes.
 */
package com.sn.vhome.service.callback;

/**
 * Cover picture of a shared camera.
 */
public interface ShareCoverListener {
    void onCoverChanged(String nid, String did, String subDid, String extra, byte[] coverData);

    void onCoverUpdated(String nid, String did, String subDid, String extra);

    void onCoverDeleted(String nid, String did, String subDid, String extra);

    void onCoverImage(String nid, String did, String subDid, String extra, byte[] coverData);

    void onCoverText(String nid, String did, String subDid, String extra);
}
