// Stands in for the QQ open SDK (QQ sign-in and sharing, not rebuilt): nobody is signed in, QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ open SDK's entry point (QQ sign-in and sharing to QQ and Qzone). The QQ
 * service and app are not rebuilt: nobody is ever signed in, a sign-in ends in onError, and a share
 * answers through onError that QQ is not installed.
 */
public class Tencent {

    /** The error code given to every listener: the QQ service is not reachable. */
    static final int ERROR_UNAVAILABLE = -6;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Always false: no QQ session exists. */
    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Fails at once whatever is installed, unlike the QQ SDK, which starts a QQ sign-in
        // screen.
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ sign-in is not available", scope));
        return ERROR_UNAVAILABLE;
    }

    /** Nothing to sign out of. */
    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not installed", null));
    }
}
