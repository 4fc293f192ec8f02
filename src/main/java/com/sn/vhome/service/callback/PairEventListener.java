package com.sn.vhome.service.callback;

/**
 * String callbacks taking four or three arguments.
 */
public interface PairEventListener {
    void onQuadH(String id, String key, String value, String text);
    void onTripleJ(String id, String key, String value);

    void onPairEvent(String rawNeMessage, String nid, String eventClass, String subDevType);

    void onPairText(String rawNeMessage, String nid, String value);
}
