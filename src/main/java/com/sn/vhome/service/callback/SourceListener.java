/*
 * Sixteen callbacks: nine are abstract and seven have empty default bodies, so an implementing
 * class must write only the nine. onPairH and onPairK share their signatures with TextListener and
 * PresenceListener. Because TextListener.onPairH is abstract, a class implementing both interfaces
 * must declare onPairH itself, since Java will not choose the default here over the abstract one.
 */
package com.sn.vhome.service.callback;

import android.view.SurfaceView;
import com.sn.vhome.device.http.PlayState;
import com.sn.vhome.device.http.UrlType;
import com.sn.vhome.model.device.DeviceInfo2;
import org.telnevio.vsip.model.Account;

/**
 * Events that EventDispatcher hands to its SourceListener objects; the players ignore the default ones.
 */
public interface SourceListener {
    /**
     * The only callback handing over a SurfaceView, together with its UrlType and a tag.
     */
    void onStreamViewTagged(String didA, String didB, String sipAccount, SurfaceView view, UrlType type, String tag);
    void onStreamPlayState(String text, String a, String b, String c, PlayState s);
    void onStreamDeviceInfo(String text, String a, String b, String c, DeviceInfo2 info);
    void onSubStreamError(String text, String a, String b, String c, String d);
    void onAccount(Account account, boolean flag, int a, int b, String text, String dateText);
    default void onDeviceClear(String text, int a) {
    }
    void onSubStreamBitRate(String text, String a, String b, String didA, int code);
    default void onTextQuadTextB(String text, String a, String b, String didA, String didB) {
    }
    default void onTextQuadCodeC(String text, String a, String b, String didA, int code) {
    }
    default void onTextQuintC(String text, String a, String b, String didA, String didB) {
    }
    default void onTextQuintG(String text, String a, String b, String didA, String didB) {
    }
    default void onPairH(String text, String a) {
    }
    void onTextQuadJ(String text, String a, String b, String c);
    default void onPairK(String text, String a) {
    }
    void onSubStreamWarning(String text, String a, String b, String c);
    void onTextThirdL(String text, String a, String b);
}
