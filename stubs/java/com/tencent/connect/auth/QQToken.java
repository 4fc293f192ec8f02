// Stands in for the QQ open SDK (QQ sign-in and sharing, not rebuilt): nobody is signed in, QQ is not installed.
package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's session token: it holds the app id only, as no one is signed in.
 */
public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
