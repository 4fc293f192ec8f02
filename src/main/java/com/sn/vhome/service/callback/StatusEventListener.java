/*
 * Declares status callbacks. Seven of its nine methods take did first. onAccount takes an Account
 * with a success flag, an error code, a retry count, info and severity. onScreenshotSaveFailed
 * takes three plain strings.
 */
package com.sn.vhome.service.callback;

import android.view.SurfaceView;

import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;

import org.telnevio.vsip.model.Account;

public interface StatusEventListener {
    void onStateCount(String did, String key, int code);
    void onPlayState(String did, String state, PlayState playState);
    void onStreamBitRate(String did, String count, String page, int responseCode);
    /**
     * Besides count and page, this carries maxRetries and retryDelay ints.
     */
    void onStreamVideoSizeChanged(String did, String count, String page, int maxRetries, int retryDelay);
    /**
     * The SurfaceView and UrlType accompany the key and url for the view.
     */
    void onStreamView(String did, String key, String url, SurfaceView surface, UrlType urlType);
    void onAccount(Account account, boolean success, int errorCode, int retryCount, String info, String severity);
    void onStatusError(String did, String errorCode, String errorMessage);
    void onSnapshotSaved(String did, String key, String value, String status);

    /**
     * Unlike most methods here, the first parameter is a text rather than a did.
     */
    void onScreenshotSaveFailed(String text, String a, String b);
}
