/*
 * Declares one callback reporting transfer byte counts as ints, together with an RdatIq request
 * and long timeout and start values.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.xml.RdatIq;

public interface TransferProgressCallback {
    void onTransferProgress(String transferId, String fileName, String direction, int bytesTransferred, int totalBytes, RdatIq request, long timeout, long startTime, int chunkSize, int retryCount);
}
