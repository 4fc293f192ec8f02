/*
 * Declares comment callbacks. All six methods take did, commentId and timestamp first. The info
 * and replace variants deliver a DeviceInfo3. The update and error variants deliver a reportUrl
 * string instead.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceInfo3;

public interface CommentListener {
    void onComment(String did, String commentId, String timestamp, String content, String userId);
    void onCommentRemoved(String did, String commentId, String timestamp);
    void onCommentInfo(String did, String commentId, String timestamp, DeviceInfo3 deviceInfo);
    void onCommentUpdate(String did, String commentId, String timestamp, String reportUrl, String event);
    void onCommentReplace(String did, String commentId, String timestamp, DeviceInfo3 deviceInfo);
    void onCommentError(String did, String commentId, String timestamp, String reportUrl);
}
