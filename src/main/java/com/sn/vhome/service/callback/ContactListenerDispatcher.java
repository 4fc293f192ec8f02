package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.NotifyMode;
import com.sn.vhome.model.BaseItem;
import com.sn.vhome.xml.RdatIq;

import java.util.ArrayList;
import java.util.List;

public class ContactListenerDispatcher {
    /**
     * Created lazily by getInstance and never cleared by this class.
     */
    private static ContactListenerDispatcher instance;
    /**
     * statusListeners holds TimerListener objects and is read by all four group notifications;
     * register's instanceof checks show which interface goes into each of the other lists.
     */
    private List<TimerListener> statusListeners = new ArrayList();
    private List<BasicListener> alertListeners = new ArrayList();
    private List<TransferProgressCallback> sessionListeners = new ArrayList();
    private List<ObserverMarker> changeListeners = new ArrayList();
    private List<ResultListener2> errorListeners = new ArrayList();
    private List<OrderListener> taskListeners = new ArrayList();

    /**
     * Lazy creation: the first call builds the instance, and later calls return that same object.
     */
    public static ContactListenerDispatcher getInstance() {
        if (instance == null) {
            instance = new ContactListenerDispatcher();
        }
        return instance;
    }

    /**
     * The checks are independent ifs, so an object implementing both TimerListener and
     * BasicListener joins both lists. contains compares with equals, so registering the same
     * object twice leaves one entry, and the object gets one delivery per event.
     */
    public void register(Object listener) {
        if (listener instanceof TimerListener && !this.statusListeners.contains(listener)) {
            this.statusListeners.add((TimerListener) listener);
        }
        if (listener instanceof BasicListener && !this.alertListeners.contains(listener)) {
            this.alertListeners.add((BasicListener) listener);
        }
        if (listener instanceof TransferProgressCallback && !this.sessionListeners.contains(listener)) {
            this.sessionListeners.add((TransferProgressCallback) listener);
        }
        if (listener instanceof ObserverMarker && !this.changeListeners.contains(listener)) {
            this.changeListeners.add((ObserverMarker) listener);
        }
        if (listener instanceof ResultListener2 && !this.errorListeners.contains(listener)) {
            this.errorListeners.add((ResultListener2) listener);
        }
        if (listener instanceof OrderListener && !this.taskListeners.contains(listener)) {
            this.taskListeners.add((OrderListener) listener);
        }
    }
    /**
     * notifyTextPair and notifyTextTriple both walk the BasicListener list and differ only in
     * which callback they call and how many strings they pass.
     */
    public void notifyTextPair(String cloudId, String access) {
        for (BasicListener l : this.alertListeners) {
            l.onBasicChanged(cloudId, access);
        }
    }
    /**
     * notifyGroupCount, notifyGroupFlag, notifyGroupList and notifyGroupListFlag all go to the
     * TimerListener list; the method chosen decides which callback fires.
     */
    public void notifyGroupCount(String groupType, String puid, int value) {
        for (TimerListener l : this.statusListeners) {
            l.onGroupCount(groupType, puid, value);
        }
    }

    public void notifyGroupFlag(String guestId, String sn, int position, boolean isAdd) {
        for (TimerListener l : this.statusListeners) {
            l.onGroupFlag(guestId, sn, position, isAdd);
        }
    }

    public void notifyStatus(String deviceId, String cardId, NotifyMode mode) {
        for (OrderListener l : this.taskListeners) {
            l.onStatusChanged(deviceId, cardId, mode);
        }
    }

    public void notifyTextTriple(String part1, String part2, String part3) {
        for (BasicListener l : this.alertListeners) {
            l.onBasicDetailChanged(part1, part2, part3);
        }
    }
    /**
     * All ten arguments pass through unchanged; this class does not check that startPos is at most
     * endPos or that percent lies between 0 and 100.
     */
    public void notifyTransfer(String fromId, String time, String fileName, int startPos, int endPos, RdatIq rdat, long totalSize, long currSize, int type, int percent) {
        for (TransferProgressCallback l : this.sessionListeners) {
            l.onTransferProgress(fromId, time, fileName, startPos, endPos, rdat, totalSize, currSize, type, percent);
        }
    }

    public void notifyGroupList(String devid, List<BaseItem> items, int position) {
        for (TimerListener l : this.statusListeners) {
            l.onGroupList(devid, items, position);
        }
    }

    public void notifyGroupListFlag(String devid, List<BaseItem> items, int position, boolean isAdd) {
        for (TimerListener l : this.statusListeners) {
            l.onGroupListFlag(devid, items, position, isAdd);
        }
    }

    /**
     * Removes the object from every list whose interface it implements. List.remove drops the
     * first entry that is equal to it, which is the only such entry because register refuses
     * duplicates. An object that was never registered leaves every list unchanged.
     */
    public void unregister(Object listener) {
        if (listener instanceof TimerListener) {
            this.statusListeners.remove(listener);
        }
        if (listener instanceof BasicListener) {
            this.alertListeners.remove((BasicListener) listener);
        }
        if (listener instanceof TransferProgressCallback) {
            this.sessionListeners.remove((TransferProgressCallback) listener);
        }
        if (listener instanceof ObserverMarker) {
            this.changeListeners.remove((ObserverMarker) listener);
        }
        if (listener instanceof ResultListener2) {
            this.errorListeners.remove((ResultListener2) listener);
        }
        if (listener instanceof OrderListener) {
            this.taskListeners.remove((OrderListener) listener);
        }
    }
    /**
     * notifyResult and notifyResultDetail share the ResultListener2 list; one sends two strings to
     * onResult, the other sends three to onResultDetail.
     */
    public void notifyResult(String first, String second) {
        for (ResultListener2 l : this.errorListeners) {
            l.onResult(first, second);
        }
    }
    public void notifyResultDetail(String deviceId, String contactJid, String error) {
        for (ResultListener2 l : this.errorListeners) {
            l.onResultDetail(deviceId, contactJid, error);
        }
    }
}
