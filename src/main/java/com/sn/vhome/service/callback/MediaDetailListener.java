/*
 * Callbacks that pass byte arrays or quadruples of text to the screens that hold them.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.SwitchState;
import java.util.ArrayList;

/**
 * Events that EventDispatcher hands to its MediaDetailListener objects.
 */
public interface MediaDetailListener {
    /**
     * Same parameters as onBytesB, so an implementer tells them apart only by which one is called.
     */
    void onBytes(String text, String a, String b, String c, byte[] data);
    void onBytesB(String text, String a, String b, String c, byte[] data);
    void onTextQuadF2(String text, String a, String b, String d);
    void onTextQuadG(String text, String a, String b, String c);
    void onTextQuadH(String text, String a, String b, String c);
}
