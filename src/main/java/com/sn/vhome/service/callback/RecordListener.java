/*
 * Reports text with an OnOffState. The detail form adds a system id, and onOnOff takes the same
 * text and state pair as a separate method.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.constants.OnOffState;

public interface RecordListener {
    void onRecordChanged(String text, OnOffState onOffState);
    void onRecordChangedDetail(String text, OnOffState onOffState, String systemId);

    void onOnOff(String text, OnOffState nonstandard);
}
