/*
 * Singleton that passes record and timer events to two lists: handlers (TimerStateListener) and
 * observers (TimerListener2). Some notify methods reach only handlers; others reach both, usually
 * handlers first. register adds without a duplicate check, so an object registered twice gets each
 * event twice until it is unregistered twice.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.RecordEntry;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher6 {
    /**
     * Public and set lazily by getInstance; every caller shares this one instance.
     */
    public static EventDispatcher6 instance = null;

    private List<TimerStateListener> handlers = new ArrayList();
    private List<TimerListener2> observers = new ArrayList();

    public static EventDispatcher6 getInstance() {
        if (instance == null)
            instance = new EventDispatcher6();
        return instance;
    }

    /**
     * Unlike the other methods that reach both lists, this one notifies observers first, through
     * onTimerRemoved with the record. Handlers follow through onReady, which carries no data.
     */
    public void notifyDataChanged(RecordEntry record) {
        for (TimerListener2 l : observers) {
            l.onTimerRemoved(record);
        }
        for (TimerStateListener l : handlers) {
            l.onReady();
        }
    }

    /**
     * The checks are independent, so one object can join both lists.
     */
    public void register(Object listener) {
        if (listener instanceof TimerStateListener) {
            handlers.add((TimerStateListener) listener);
        }
        if (listener instanceof TimerListener2) {
            observers.add((TimerListener2) listener);
        }
    }

    public void notifyList(List<RecordEntry> list) {
        for (TimerStateListener l : handlers) {
            l.onTimerListLoaded(list);
        }
    }

    public void notifyMessage(String message) {
        for (TimerStateListener l : handlers) {
            l.onTimerNamed(message);
        }
    }

    public void notifyVoteSubmitFailed(String itemId, String string) {
        for (TimerStateListener l : handlers) {
            l.onVoteSubmitFailed(itemId, string);
        }
    }

    /**
     * Handlers get onTimerBound before observers get onTimerAttached, and both receive the same id
     * and item.
     */
    public void notifyItem(String itemId, RecordEntry item) {
        for (TimerStateListener l : handlers) {
            l.onTimerBound(itemId, item);
        }
        for (TimerListener2 l : observers) {
            l.onTimerAttached(itemId, item);
        }
    }

    /**
     * The same four values reach handlers' onTimerScheduled and then observers' onTimerSet.
     */
    public void notifyProgress(String itemId, int total, int iteration, int level) {
        for (TimerStateListener l : handlers) {
            l.onTimerScheduled(itemId, total, iteration, level);
        }
        for (TimerListener2 l : observers) {
            l.onTimerSet(itemId, total, iteration, level);
        }
    }

    public void notifyVoteClosed() {
        for (TimerStateListener l : handlers) {
            l.onVoteClosed();
        }
    }


    /**
     * Each List.remove call takes out one occurrence matched by equals, so an object added twice
     * stays registered once.
     */
    public void unregister(Object listener) {
        if (listener instanceof TimerStateListener) {
            handlers.remove(listener);
        }
        if (listener instanceof TimerListener2) {
            observers.remove(listener);
        }
    }

    public void notifyVoteCreateFailed(String errorId) {
        for (TimerStateListener l : handlers) {
            l.onVoteCreateFailed(errorId);
        }
    }

    /**
     * notifySelected and notifyUpdated both call onTimerUpdated on handlers; only notifyUpdated
     * also reaches observers, through onTimerChanged.
     */
    public void notifySelected(RecordEntry record) {
        for (TimerStateListener l : handlers) {
            l.onTimerUpdated(record);
        }
    }

    /**
     * Only observers receive the id; handlers get onVoteDeleted with no argument.
     */
    public void notifyVoteDeleted(String id) {
        for (TimerStateListener l : handlers) {
            l.onVoteDeleted();
        }
        for (TimerListener2 l : observers) {
            l.onTimerDeleted(id);
        }
    }


    public void notifyUpdated(RecordEntry record) {
        for (TimerStateListener l : handlers) {
            l.onTimerUpdated(record);
        }
        for (TimerListener2 l : observers) {
            l.onTimerChanged(record);
        }
    }


    /**
     * Reaches only handlers, through onTimerReset; observers learn of deletions only through
     * notifyVoteDeleted.
     */
    public void notifyDeleted(String itemId) {
        for (TimerStateListener l : handlers) {
            l.onTimerReset(itemId);
        }
    }

    public void notifyVoteCloseFailed(String deviceId) {
        for (TimerStateListener l : handlers) {
            l.onVoteCloseFailed(deviceId);
        }
    }

    public void notifyVoteModifyFailed(String floorId) {
        for (TimerStateListener l : handlers) {
            l.onVoteModifyFailed(floorId);
        }
    }
}
