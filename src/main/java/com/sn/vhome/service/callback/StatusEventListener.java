package com.sn.vhome.service.callback;

import android.view.SurfaceView;

import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;

import org.telnevio.vsip.model.Account;

/**
 * Callback for status events of a device, including playback, paging and login.
 */
public interface StatusEventListener {
    void onStatusCode(String did, String key, int code);
    void onStatusPlay(String did, String state, PlayState playState);
    /**
     * Count and page are strings; responseCode is the integer result.
     */
    void onStatusCount(String did, String count, String page, int responseCode);
    /**
     * Carries the retry limit and delay with the page range.
     */
    void onStatusRange(String did, String count, String page, int maxRetries, int retryDelay);
    /**
     * Hands over the surface and URL type used to show the stream.
     */
    void onStatusSurface(String did, String key, String url, SurfaceView surface, UrlType urlType);
    void onStatusLogin(Account account, boolean success, int errorCode, int retryCount, String info, String severity);
    void onStatusError(String did, String errorCode, String errorMessage);
    void onStatusUpdate(String did, String key, String value, String status);

    void onPlayState(String sipAccount, String did, PlayState s);

    void onTextIndex(String didA, String didB, String bigText, int index);

    void onTextIndexPair(String didA, String didB, String text, int index, int a);

    void onStreamView(String didA, String didB, String sipAccount, SurfaceView view, UrlType type);

    void onAccount(Account account, boolean flag, int a, int b, String text, String dateText);

    void onStateCount(String text, String a, int i);

    void onTextQuadF(String text, String a, String b, String d);

    void onTextThirdH(String text, String a, String b);
}
