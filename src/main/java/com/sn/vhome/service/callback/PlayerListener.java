/*
 * Declares player callbacks. Every method except onPlayLogin takes did and subDid first. The
 * others then add a path and surface, a code, a PlayState, a DeviceInfo2, or a message.
 * onPlayLogin takes an Account with a success flag, an error code, a retry count, info and
 * severity.
 */
package com.sn.vhome.service.callback;

import android.view.SurfaceView;

import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.device.DeviceInfo2;

import org.telnevio.vsip.model.Account;

public interface PlayerListener {
    /**
     * The SurfaceView and UrlType arrive together with the path and fileId for the stream being
     * started.
     */
    void onPlayStart(String did, String subDid, String path, SurfaceView surface, UrlType urlType, String fileId);
    void onPlayCode(String did, String subDid, String activity, String path, int playCode);
    void onPlayState(String did, String subDid, String param1, String param2, PlayState playState);
    void onPlayDevice(String did, String subDid, String param1, String param2, DeviceInfo2 deviceInfo);
    void onPlayText(String did, String subDid, String username, String targetId, String message);
    /**
     * This parameter list matches StatusEventListener.onAccount exactly, so one implementation
     * body can serve both.
     */
    void onPlayLogin(Account account, boolean success, int errorCode, int retryCount, String info, String severity);
    void onPlayStop(String did, String subDid, String param1, String param2);
    void onPlayStopCode(String did, String subDid, String param1, String param2, int replayCode);
    void onPlayPause(String did, String subDid, String param1, String param2);
}
