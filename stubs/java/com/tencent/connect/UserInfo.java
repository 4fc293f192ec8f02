// Stands in for the QQ open SDK (QQ sign-in and sharing, not rebuilt): nobody is signed in, QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's user-profile request. The QQ service is not rebuilt: as nobody is
 * signed in, the request ends in onError.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        // Fails at once; the QQ SDK would fetch the profile from QQ.
        listener.onError(new UiError(-6, "Nobody is signed in to QQ", token.getAppId()));
    }
}
