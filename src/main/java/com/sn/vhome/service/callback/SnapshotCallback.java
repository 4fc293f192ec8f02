/*
 * onSnapshotResult is overloaded: the three-argument form gives a percentage, and the
 * four-argument form gives a count and a file name.
 */
package com.sn.vhome.service.callback;

/**
 * Progress and results of a camera snapshot.
 */
public interface SnapshotCallback {
    void onSnapshotResult(String did, String nid, int percent);

    void onSnapshotResult(String did, String nid, int count, String fileName);

    void onSnapshotDownload(String did, String data, String nid, String type, String url, String fileName);
}
