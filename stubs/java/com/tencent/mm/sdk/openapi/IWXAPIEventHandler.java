// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's handler of requests and responses coming back from the WeChat app.
 * No WeChat app is there, so nothing ever comes back.
 */
public interface IWXAPIEventHandler {
}
