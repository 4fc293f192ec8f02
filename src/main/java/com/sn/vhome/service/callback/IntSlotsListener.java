/*
 * Declares callbacks delivering an IntSlots object or a text description for a did.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.IntSlots;

public interface IntSlotsListener {
    void onIntSlots(String did, IntSlots intSlots);
    void onIntSlotsText(String did, String description);
}
