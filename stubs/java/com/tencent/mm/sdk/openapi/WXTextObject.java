// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's text content of a shared message.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
