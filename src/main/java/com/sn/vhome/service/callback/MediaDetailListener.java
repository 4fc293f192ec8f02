package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.SwitchState;
import java.util.ArrayList;

/**
 * Events that EventDispatcher hands to its MediaDetailListener objects.
 */
public interface MediaDetailListener {
    void onBytes(String text, String a, String b, String c, byte[] data);
    void onTextListNamed(String text, String a, String b, ArrayList<String> list);
    void onBytesB(String text, String a, String b, String c, byte[] data);
    void onSwitchStates(String text, String a, String b, ArrayList<com.sn.vhome.model.SwitchState> list);
    void onTextQuadF2(String text, String a, String b, String d);
    void onTextQuintF(String text, String a, String b, String c, String d);
    void onTextQuadG(String text, String a, String b, String c);
    void onTextQuintG(String text, String a, String b, String didA, String didB);
    void onTextQuadH(String text, String a, String b, String c);
    void onPairI(String text, String a);
}
