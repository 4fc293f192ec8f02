/*
 * Keeps one shared registry of status observers in eight lists, one per listener interface, and
 * relays list, value, task and scan results to them. register and unregister test every interface,
 * so one object can sit in several lists. Each notify method loops synchronously over exactly one
 * list and passes its arguments through unchanged.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.TripLog;
import java.util.ArrayList;
import java.util.List;

public class StatusEventHub {

    /**
     * Each list holds observers of the interface in its generic type, in registration order, which
     * is the order callbacks run.
     */
    private List<ListListener2> listListeners = new ArrayList<>();
    private List<PairListListener> pairListListeners = new ArrayList<>();
    private List<StringListListener> stringListListeners = new ArrayList<>();
    private List<TextListListener> textListListeners = new ArrayList<>();
    private List<TaskListener> taskListeners = new ArrayList<>();
    private List<ScanListener> scanListeners = new ArrayList<>();
    private List<ValueListener2> valueListeners = new ArrayList<>();
    private List<ArrayPairListener> arrayPairListeners = new ArrayList<>();

    /**
     * Stays null until the first getInstance call; with no declared constructor, the implicit
     * public one lets other code build separate hubs whose lists getInstance callers never see.
     */
    private static StatusEventHub instance;

    /**
     * Creates the hub on the first call and returns that same object on every later call.
     */
    public static StatusEventHub getInstance() {
        if (instance == null) {
            instance = new StatusEventHub();
        }
        return instance;
    }

    public void notifyValue(long val) {
        for (ValueListener2 l : valueListeners) {
            l.onValueChanged(val);
        }
    }

    /**
     * Text and list task results share the TaskListener list, differing only in the callback used.
     */
    public void notifyTextValue(long seq, int dataType, String data) {
        for (TaskListener l : taskListeners) {
            l.onTaskText(seq, dataType, data);
        }
    }

    public void notifyTaskList(long seq, int dataType, List<TripLog> logs) {
        for (TaskListener l : taskListeners) {
            l.onTaskList(seq, dataType, logs);
        }
    }

    /**
     * Scan additions and notifyScanRemoved walk the same ScanListener list.
     */
    public void notifyScan(TripLog log) {
        for (ScanListener l : scanListeners) {
            l.onScanAdded(log);
        }
    }

    /**
     * Adds the observer to each list whose interface it implements, skipping it where already
     * present by equals; null or an object implementing none is ignored. Changing a list from
     * inside one of its callbacks makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void register(Object observer) {
        if (observer instanceof ListListener2 && !listListeners.contains(observer))
            listListeners.add((ListListener2)observer);
        if (observer instanceof PairListListener && !pairListListeners.contains(observer))
            pairListListeners.add((PairListListener)observer);
        if (observer instanceof StringListListener && !stringListListeners.contains(observer))
            stringListListeners.add((StringListListener)observer);
        if (observer instanceof TextListListener && !textListListeners.contains(observer))
            textListListeners.add((TextListListener)observer);
        if (observer instanceof TaskListener && !taskListeners.contains(observer))
            taskListeners.add((TaskListener)observer);
        if (observer instanceof ScanListener && !scanListeners.contains(observer))
            scanListeners.add((ScanListener)observer);
        if (observer instanceof ValueListener2 && !valueListeners.contains(observer))
            valueListeners.add((ValueListener2)observer);
        if (observer instanceof ArrayPairListener && !arrayPairListeners.contains(observer))
            arrayPairListeners.add((ArrayPairListener)observer);
    }

    public void notifyPairArrays(ArrayList<String> list, ArrayList<String> list1) {
        for (ArrayPairListener l : arrayPairListeners) {
            l.onPairArrays(list, list1);
        }
    }

    /**
     * The tag is delivered as the rawData argument of onPairArraysTagged.
     */
    public void notifyPairArraysWithTag(ArrayList<String> list, ArrayList<String> list1, String tag) {
        for (ArrayPairListener l : arrayPairListeners) {
            l.onPairArraysTagged(list, list1, tag);
        }
    }

    public void notifyList(List<String> logs) {
        for (ListListener2 l : listListeners) {
            l.onListChanged(logs);
        }
    }

    /**
     * StringListListener receives the tag as its id parameter; notifyListRemoved uses the same
     * list untagged.
     */
    public void notifyListWithTag(List<String> list, String tag) {
        for (StringListListener l : stringListListeners) {
            l.onStringListTagged(list, tag);
        }
    }

    public void notifyPairLists(List<String> listA, List<String> listB) {
        for (PairListListener l : pairListListeners) {
            l.onPairListChanged(listA, listB);
        }
    }

    public void notifyScanRemoved(TripLog log) {
        for (ScanListener l : scanListeners) {
            l.onScanRemoved(log);
        }
    }

    /**
     * ArrayList.remove drops the first equal entry from each matching list and does nothing when
     * the observer is absent.
     */
    public void unregister(Object observer) {
        if (observer instanceof ListListener2)
            listListeners.remove((ListListener2)observer);
        if (observer instanceof PairListListener)
            pairListListeners.remove((PairListListener)observer);
        if (observer instanceof StringListListener)
            stringListListeners.remove((StringListListener)observer);
        if (observer instanceof TextListListener)
            textListListeners.remove((TextListListener)observer);
        if (observer instanceof TaskListener)
            taskListeners.remove((TaskListener)observer);
        if (observer instanceof ScanListener)
            scanListeners.remove((ScanListener)observer);
        if (observer instanceof ValueListener2)
            valueListeners.remove((ValueListener2)observer);
        if (observer instanceof ArrayPairListener)
            arrayPairListeners.remove((ArrayPairListener)observer);
    }

    /**
     * Delivered as onStringList, the untagged StringListListener callback.
     */
    public void notifyListRemoved(List<String> value) {
        for (StringListListener l :
                stringListListeners) {
            l.onStringList(value);
        }
    }

    /**
     * Delivered as TextListListener.onTextListTagged, the tag filling its ip parameter.
     */
    public void notifyListWithTagRemoved(List<String> list, String tag) {
        for (TextListListener l : textListListeners) {
            l.onTextListTagged(list, tag);
        }
    }

    public void notifyListChanged(List<String> list) {
        for (TextListListener l : textListListeners) {
            l.onTextList(list);
        }
    }
}
