package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;

import java.util.List;

import org.jivesoftware.smack.c.h;

/**
 * Callback for device messages; most methods carry the device id first, then a record or command
 * that names the data.
 */
public interface MessageCallback {
    void onLike(String did, LikeAction likeAction);
    void onCount(String did, String record, int value);
    void onCountUpdate(String did, String record, int value);
    /**
     * Text arrives with a chunk index, so one record can be delivered over several calls.
     */
    void onCountText(String did, String record, int chunk, String text);
    void onStatus(String did, String record, DeviceStatus status);
    void onStream(String did, String record, StreamSource stream);
    /**
     * List items arrive with a chunk index alongside the command and key.
     */
    void onList(String did, String command, String key, int chunk, List<String> items);
    void onMedia(String did, String command, String type, MediaType mediaType, int chunk);
    void onMediaList(String did, String command, String type, MediaType mediaType, List<String> items);
    void onDetail(String did, String record, String device, String title, String operation, String command);
    void onDetailUpdate(String did, String record, String device, String title, String operation, String command);
    void onSegments(String did, String command, List<TimeSegment> segments, String key, long version);
    void onFlag(String did, boolean flag);
    /**
     * Receives the raw message object of type h unchanged.
     */
    void onMessage(h msg);
    void onRemoved(String did, String serviceOrSubDid);
    void onError(String did, String error);
    void onInfo(String did, String serviceOrSubDid, String info);
}
