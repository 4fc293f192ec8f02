/*
 * Declares sub-device state callbacks: loading delivers NeSubDevStateRecord objects, clearing
 * delivers an event type string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.NeSubDevStateRecord;

import java.util.List;

public interface SubDevStateCallback {
    void onSubDevStateLoaded(String vnetId, String netId, List<NeSubDevStateRecord> states);
    void onSubDevStateCleared(String vnetId, String netId, String eventType);
}
