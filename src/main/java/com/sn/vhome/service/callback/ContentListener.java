/*
 * Declares content callbacks, and every one of its nine methods takes did first. onContentRange
 * reports progress against a total, with a message and a complete flag. onContentList delivers one
 * page of DeviceInfo entries with count, page, total and a hasMore flag. The Like variants carry a
 * LikeAction, and onContentInfo carries a DeviceInfo3.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.protocol.ni.LikeAction;

import java.util.List;

public interface ContentListener {
    void onContent(String did, String content, String description);
    /**
     * The progress and total ints come with a message string and a complete flag for the same
     * transfer.
     */
    void onContentRange(String did, String content, String description, int progress, int total, String message, boolean complete);
    /**
     * The page, count, total and hasMore values describe where this DeviceInfo list falls within
     * the full result.
     */
    void onContentList(String did, String key, String value, int count, int page, List<DeviceInfo> deviceList, int total, boolean hasMore);
    void onContentText(String did, String key, String value, int type, String content);
    void onContentLike(String did, String key, String value, LikeAction action);
    void onContentLikeText(String did, String key, String value, LikeAction action, String content);
    void onContentInfo(String did, String key, String value, DeviceInfo3 deviceInfo);
    void onContentId(String did, String deviceIndex, String deviceId, String count);
    void onContentCount(String did, String deviceIndex, String deviceId, String count, int total);
}
