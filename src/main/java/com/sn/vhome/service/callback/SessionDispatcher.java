/*
 * Forwards account and owner session events to listeners kept by one lazily created shared
 * instance. Account events go through the SessionCallback list and owner events through the
 * OwnerCallback list, each walked in list order with the arguments passed unchanged.
 */
package com.sn.vhome.service.callback;

import java.util.ArrayList;
import java.util.List;

import com.sn.vhome.model.chat.RoomBgOp;
import com.sn.vhome.task3.AccountInfo;
import com.sn.vhome.task3.UploadInfo;

public class SessionDispatcher {

    private static SessionDispatcher instance;
    private List<SessionCallback> sessionListeners = new ArrayList<SessionCallback>();
    private List<Object> pendingSessionData = new ArrayList<Object>();
    private List<OwnerCallback> ownerListeners = new ArrayList<OwnerCallback>();
    private List<Object> pendingOwnerData = new ArrayList<Object>();

    private SessionDispatcher() { }

    /**
     * Creates the instance on the first call; the private constructor leaves this as the only way
     * to obtain one.
     */
    public static SessionDispatcher getInstance() {
        if (instance == null) {
            instance = new SessionDispatcher();
        }
        return instance;
    }

    public void dispatchAccountSession(UploadInfo uploadInfo, RoomBgOp data, Object extras) {
        for (SessionCallback callback : sessionListeners) {
            callback.onAccountSessionChanged(uploadInfo, data, extras);
        }
    }

    public void dispatchAccountSessionNamed(UploadInfo uploadInfo, RoomBgOp data, Object extras, String deviceId) {
        for (SessionCallback callback : sessionListeners) {
            callback.onAccountSessionNamed(uploadInfo, data, extras, deviceId);
        }
    }

    /**
     * The deviceId argument is delivered as the callback's name parameter.
     */
    public void dispatchOwnerSession(AccountInfo accountInfo, RoomBgOp data, Object extras, String deviceId) {
        for (OwnerCallback callback : ownerListeners) {
            callback.onOwnerSessionChanged(accountInfo, data, extras, deviceId);
        }
    }
}
