package com.sn.vhome.service.callback;

import java.util.List;

/**
 * Callback for media results keyed by device id and command.
 */
public interface MediaListener {
    void onMedia(String did, String command, int value);
    /**
     * Text arrives with a chunk index, so one command's text can be split over calls.
     */
    void onMediaText(String did, String command, int chunk, String text);
    void onMediaId(String did, String command, String deviceId);
    void onMediaDetail(String did, String command, String content, int status, String description);
    void onMediaList(String did, String command, String content, int value, List<String> categories);
    void onMediaUpdate(String did, String command, String content, String description);

    void onTextIndexList(String didA, String didB, String text, int index, List<String> list);

    void onIndexText(String a, String b, String c, int index, String text);

    void onStateCountText(String text, String sipAccount, int i, String dateText);

    void onCountF(String text, String a, int i);

    void onTextQuadN(String text, String a, String b, String d);

    void onTextThirdX(String text, String a, String b);
}
