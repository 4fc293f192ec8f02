/*
 * Both data methods deliver a byte array together with its path. onComplete carries no path or
 * bytes, so it only marks the end for a given key and condition.
 */
package com.sn.vhome.service.callback;

/**
 * Callback for receiving byte data.
 */
public interface ByteDataListener {
    void onData(String did, String key, String condition, String path, byte[] data);
    void onChunk(String did, String key, String condition, String path, byte[] data);
    void onComplete(String did, String key, String condition);
}
