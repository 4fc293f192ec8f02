/*
 * Declares media callbacks. Six of the seven methods take did and command first and carry counts,
 * text, status or category lists. onMediaCalendarFetched takes two did strings, a text, an index
 * and a list.
 */
package com.sn.vhome.service.callback;

import java.util.List;

public interface MediaListener {
    void onCountF(String did, String command, int value);
    void onStateCountText(String did, String command, int chunk, String text);
    void onCalendarDayRemoved(String did, String command, String deviceId);
    void onIndexText(String did, String command, String content, int status, String description);
    void onMediaList(String did, String command, String content, int value, List<String> categories);
    void onCalendarDayRemoveFailed(String did, String command, String content, String description);

    /**
     * Unlike the other six methods, this one takes two did strings rather than did and command.
     */
    void onMediaCalendarFetched(String didA, String didB, String text, int index, List<String> list);
}
