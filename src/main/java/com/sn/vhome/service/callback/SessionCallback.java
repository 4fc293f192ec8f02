/*
 * Declares account session callbacks, called by SessionDispatcher with UploadInfo, a RoomBgOp and
 * untyped extras; the named one adds a device ID.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.task3.UploadInfo;

public interface SessionCallback {
    void onAccountSessionChanged(UploadInfo uploadInfo, RoomBgOp data, Object extras);
    void onAccountSessionNamed(UploadInfo uploadInfo, RoomBgOp data, Object extras, String deviceId);
}
