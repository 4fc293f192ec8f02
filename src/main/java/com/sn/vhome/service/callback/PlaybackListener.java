/*
 * Declares playback callbacks. Every one of its seven methods takes did, type, fileName and a
 * MediaType first. The variants then add a channel, a start and end time range, a text, a list of
 * item strings, or a speed on stop.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.protocol.ni.MediaType;

import java.util.List;

public interface PlaybackListener {
    void onPlayback(String did, String type, String fileName, MediaType mediaType, int channel);
    /**
     * The startTime and endTime ints sit between the MediaType and the channel, unlike onPlayback,
     * where the channel follows the MediaType directly.
     */
    void onPlaybackRange(String did, String type, String fileName, MediaType mediaType, int startTime, int endTime, int channel);
    void onPlaybackText(String did, String type, String fileName, MediaType mediaType, int channel, String text);
    void onPlaybackList(String did, String type, String fileName, MediaType mediaType, String text, List<String> items);
    void onPlaybackItems(String did, String type, String fileName, MediaType mediaType, List<String> items);
    void onPlaybackItemsText(String did, String type, String fileName, MediaType mediaType, List<String> items, String text);
    /**
     * This carries a speed int instead of a channel, plus a text.
     */
    void onPlaybackStop(String did, String type, String fileName, MediaType mediaType, int speed, String text);
}
