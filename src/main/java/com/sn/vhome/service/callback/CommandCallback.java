/*
 * Both command listeners take id, message and extra; results add a request id, while events add an
 * OnOffState.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.constants.OnOffState;

public interface CommandCallback {
    void onCommandResult(String id, String message, String extra, String requestId);

    void onCommandEvent(String id, String message, String extra, OnOffState onOffState);
}
