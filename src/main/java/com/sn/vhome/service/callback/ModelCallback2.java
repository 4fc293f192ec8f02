/*
 * Listeners keyed by id and name, delivering either a TimedItem or a message.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.TimedItem;

public interface ModelCallback2 {
    void onModelLoaded(String id, String name, TimedItem timedItem);

    void onModelResult(String id, String name, String message);
}
