/*
 * Toggle listeners: a state with a tag, and a RequestResult outcome with a flag.
 */
package com.sn.vhome.service.callback;

public interface ToggleCallback {
    void onToggleState(String id, boolean enabled, String tag);

    void onToggleResult(String id, RequestResult requestResult, boolean enabled);
}
