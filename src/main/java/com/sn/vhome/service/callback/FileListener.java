/*
 * A single callback that reports an AttentionMode change under a string label.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.AttentionMode;

public interface FileListener {
    void onAttentionChanged(String label, AttentionMode focusMode);
}
