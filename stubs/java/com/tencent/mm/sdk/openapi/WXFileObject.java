// Stands in for the WeChat SDK (sharing to WeChat, not rebuilt): WeChat is not installed.
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's file content of a shared message.
 */
public class WXFileObject implements WXMediaMessage.IMediaObject {

    public String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
