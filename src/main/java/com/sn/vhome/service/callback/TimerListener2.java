/*
 * Callbacks for timer records: a RecordEntry changed, attached or removed, an id deleted, or a set
 * result with int codes.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.RecordEntry;

public interface TimerListener2 {

    void onTimerChanged(RecordEntry entry);

    void onTimerDeleted(String id);

    void onTimerAttached(String id, RecordEntry rec);

    void onTimerSet(String id, int code, int exists, int pos);

    void onTimerRemoved(RecordEntry entry);
}
