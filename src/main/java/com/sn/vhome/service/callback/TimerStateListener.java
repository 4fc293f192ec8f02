/*
 * Callbacks for timer and vote state: timers bound, updated, scheduled at an hour and minute,
 * reset, named or loaded as a RecordEntry list, vote create, modify, submit and close failures,
 * and argument-free signals.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.RecordEntry;
import java.util.List;

public interface TimerStateListener {

    void onTimerBound(String scope, RecordEntry entry);

    void onTimerUpdated(RecordEntry entry);

    void onTimerScheduled(String id, int kind, int hour, int minute);

    void onVoteSubmitFailed(String id, String value);

    void onVoteCloseFailed(String id);

    void onTimerReset(String id);

    void onTimerListLoaded(List<RecordEntry> recordEntries);

    void onVoteModifyFailed(String id);

    void onVoteClosed();

    void onVoteDeleted();

    void onReady();

    void onVoteCreateFailed(String id);

    void onTimerNamed(String id);
}
