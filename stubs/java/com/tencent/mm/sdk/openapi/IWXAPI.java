// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API handle (WeChat sharing). See WXAPIFactory.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level the installed WeChat app supports; 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
