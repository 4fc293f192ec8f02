// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's app-data content of a shared message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
