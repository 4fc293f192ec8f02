/*
 * Declares data-transfer callbacks. onData delivers a session, a file id, file data and frame
 * bytes. The other four take s and two image paths, and onDataChunk also carries frame bytes.
 */
package com.sn.vhome.service.callback;

public interface DataListener {
    void onData(String did, String session, String fileId, String fileData, byte[] frameData);

    void onDataDone(String did, String s, String imagePath1, String imagePath2);

    void onDataChunk(String did, String s, String imagePath1, String imagePath2, byte[] frameData);

    void onDataError(String did, String s, String imagePath1, String imagePath2);

    void onDataEnd(String did, String s, String imagePath1, String imagePath2);

}
