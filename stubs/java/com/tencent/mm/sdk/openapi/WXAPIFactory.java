// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's factory (WeChat sharing). The WeChat app is not rebuilt: the handle
 * it makes answers that WeChat is not installed, so registering, sending and handling all fail and
 * the supported API level is 0.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Context and app id are ignored here, unlike in the WeChat SDK, whose handle uses them.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
