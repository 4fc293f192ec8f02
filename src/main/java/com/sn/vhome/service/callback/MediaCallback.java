/*
 * Callbacks for a camera's media: file lists, events, recorded time segments, removals, shares and
 * likes.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;

import java.util.List;

/**
 * Media files and records of a camera.
 */
public interface MediaCallback {
    /**
     * Receives a size and a list of names; the two are passed as separate arguments.
     */
    void onMediaList(String did, String nid, String subDid, int size, List<String> names);

    void onMediaEvent(String did, String nid, String subDid, MediaType type, int size);

    /**
     * Segments arrive for a date, together with a totalMemory count as a long.
     */
    void onMediaRecords(String did, String nid, List<TimeSegment> segments, String date, long totalMemory);

    void onMediaRemoved(String did, String nid, String date);

    /**
     * Deletes by a count of days, whereas onMediaRemoved takes one date.
     */
    void onMediaCalendarDelete(String did, String nid, int days);

    /**
     * Keyed by did alone, with no nid.
     */
    void onLikeAction(String did, LikeAction action);

    void onMediaTypeList(String did, String nid, String subDid, MediaType type, List<String> names);

    void onEnabled(String did, boolean online);

    void onMessage(org.jivesoftware.smack.c.h message);

    void onShareClosed(String did, String nid, String shareId);

    /**
     * Takes a name and an address instead of the did and nid used elsewhere.
     */
    void onDeviceClear(String name, String address);

    /**
     * Carries a url, a path and a fileName beside the ids.
     */
    void onDeviceTexts(String did, String pid, String subDid, String url, String path, String fileName);
}
